package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyMarkActivity;

public class MarkActionClickListener implements android.view.View.OnClickListener {

	final MyMarkActivity activity;
	
	public MarkActionClickListener(final MyMarkActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// The click is ignored while no current tab fragment is set.
		if(MyMarkActivity.getTabFragmentOne(activity) != null){
			MyMarkActivity.getTabFragmentOne(activity).toggleEditMode();
		}
	}
}
