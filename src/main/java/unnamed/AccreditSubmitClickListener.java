package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.UserAccreditActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;

public class AccreditSubmitClickListener implements android.view.View.OnClickListener {

	final UserAccreditActivity activity;
	
	public AccreditSubmitClickListener(final UserAccreditActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// The text is not trimmed, so input of only spaces passes the empty check.
		String grantNumber = UserAccreditActivity.getGrantNumberEdit(activity).getText().toString();
		//判断合法性
		if(TextUtils.isEmpty(grantNumber)){
			UserAccreditActivity.showMessage(activity, R.string.main_fm_accredit_msg_empty);
			return;
		}
		//执行验证
		String result = UserAccreditActivity.getUserDb(activity).activate(grantNumber);
		// An empty result from activate means success; any other string is the message to
		// show.
		if(CheckUtils.isEmpty2(result)){
			UserAccreditActivity.showMessage(activity, R.string.main_fm_accredit_msg_success);
			Intent i = new Intent(UserAccreditActivity.getAppContext(activity), HomeActivity.class);
			// The caller receives RESULT_OK with an Intent naming HomeActivity as the data.
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		}else{
			UserAccreditActivity.showMessage(activity, result);
		}
    }
}
