package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyDownloadActivity;

public class DownloadActionClickListener implements android.view.View.OnClickListener {

	final MyDownloadActivity activity;
	
	public DownloadActionClickListener(final MyDownloadActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// The click is ignored while no current tab fragment is set.
		if(MyDownloadActivity.getTabFragmentOne(activity) != null){
			MyDownloadActivity.getTabFragmentOne(activity).toggleEditMode();
		}
    }
}
