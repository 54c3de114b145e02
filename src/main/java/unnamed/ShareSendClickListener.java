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
		if(TextUtils.isEmpty(ShareActivity.getShareInfoEdit(activity).getText())){
			ShareActivity.showMessage(activity, R.string.account_share_msg_share_info);
			return;
		}
		String result = ShareActivity.getAccountMenuHelper(activity).shareText(ShareActivity.getShareInfoEdit(activity).getText().toString(), activity.getTitle());
		// A null result means success and closes the screen; any other value is shown as the error
		// text.
		if(result == null){
			ShareActivity.requestClose(activity);
		}else{
			ShareActivity.showMessage(activity, result);
		}
    }
}
