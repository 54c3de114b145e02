package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.ShareActivity;

public class ShareClickListener3 implements android.view.View.OnClickListener {

	final ShareActivity activity;
	
	public ShareClickListener3(final ShareActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Closes the screen through ShareActivity.closeActivity.
		ShareActivity.requestClose(activity);
	}
}
