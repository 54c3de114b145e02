package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.UserForgetPwdActivity;

/**
 * Back button: finishes the screen without setting a result.
 */
public class ForgetPwdBackClickListener implements android.view.View.OnClickListener {

	final UserForgetPwdActivity activity;
	
	public ForgetPwdBackClickListener(final UserForgetPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
