package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyIntegral2Activity;

/**
 * Back button: finishes this screen without setting a result.
 */
public class Integral2BackClickListener implements android.view.View.OnClickListener {

	final MyIntegral2Activity activity;
	
	public Integral2BackClickListener(final MyIntegral2Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
