package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyDownloadActivity;

/**
 * Back button: finishes the download screen without setting a result.
 */
public class DownloadBackClickListener implements android.view.View.OnClickListener {

	final MyDownloadActivity activity;
	
	public DownloadBackClickListener(final MyDownloadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
