package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyIntegralVIPActivity;

/**
 * Back button: finishes the VIP screen without setting a result.
 */
public class IntegralVipBackClickListener implements android.view.View.OnClickListener {

	final MyIntegralVIPActivity activity;
	
	public IntegralVipBackClickListener(final MyIntegralVIPActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
