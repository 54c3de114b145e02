package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.UserAccreditActivity;

/**
 * Back button: finishes the screen without setting a result.
 */
public class AccreditBackClickListener implements android.view.View.OnClickListener {

	final UserAccreditActivity activity;
	
	public AccreditBackClickListener(final UserAccreditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
