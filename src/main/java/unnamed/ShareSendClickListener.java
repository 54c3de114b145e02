package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.ShareActivity;

public class ShareSendClickListener implements android.view.View.OnClickListener {

	final ShareActivity activity;
	
	public ShareSendClickListener(final ShareActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Empty input shows a hint and shares nothing.
		if(TextUtils.isEmpty(ShareActivity.getShareInput(activity).getText())){
			ShareActivity.toastResource(activity, R.string.account_share_msg_share_info);
			return;
		}
		String result = ShareActivity.getShareHelper(activity).share(ShareActivity.getShareInput(activity).getText().toString(), activity.getTitle());
		// A null result means success and closes the screen; any other value is shown as the error
		// text.
		if(result == null){
			ShareActivity.closeActivity(activity);
		}else{
			ShareActivity.toastText(activity, result);
		}
    }
}
