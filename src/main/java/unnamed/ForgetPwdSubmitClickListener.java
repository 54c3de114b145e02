package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.UserForgetPwdActivity;

public class ForgetPwdSubmitClickListener implements android.view.View.OnClickListener {

	final UserForgetPwdActivity activity;
	
	public ForgetPwdSubmitClickListener(final UserForgetPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String mobile = UserForgetPwdActivity.getMobileEdit(activity).getText().toString();
		// An empty mobile number is ignored with no message; otherwise each click starts a new
		// SendCodeTask with the number.
		if(!TextUtils.isEmpty(mobile)){
			UserForgetPwdActivity.setSendCodeTask(activity, activity.new SendCodeTask());
			UserForgetPwdActivity.getSendCodeTask(activity).execute(mobile);
		}
	}
	
}
