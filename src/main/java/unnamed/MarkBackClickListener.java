package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyMarkActivity;

/**
 * Back button: finishes the mark screen without setting a result.
 */
public class MarkBackClickListener implements android.view.View.OnClickListener {

	final MyMarkActivity activity;
	
	public MarkBackClickListener(final MyMarkActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
