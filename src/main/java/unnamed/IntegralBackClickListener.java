package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyIntegralActivity;

/**
 * Back button: finishes this screen without setting a result.
 */
public class IntegralBackClickListener implements android.view.View.OnClickListener {

	final MyIntegralActivity activity;
	
	public IntegralBackClickListener(final MyIntegralActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
}
