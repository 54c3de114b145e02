package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.UserForgetPwdActivity;

public class ForgetPwdVerifyClickListener implements android.view.View.OnClickListener {

	final UserForgetPwdActivity activity;
	
	public ForgetPwdVerifyClickListener(final UserForgetPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The reset runs only after checkInput passes; a pending reset task is cancelled and
		// replaced.
		if(UserForgetPwdActivity.checkInput(activity)){
			if(UserForgetPwdActivity.getResetTask(activity) != null){
				UserForgetPwdActivity.getResetTask(activity).cancel(true);
			}
			UserForgetPwdActivity.setResetTask(activity, activity.new ResetPwdTask());
			UserForgetPwdActivity.getResetTask(activity).execute(new String[0]);
		}
	}
}
