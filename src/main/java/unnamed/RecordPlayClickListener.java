/*
 * Play choice in the video dialog: it dismisses the dialog, stores play state 1 so
 * RecordDetailWebViewClient stops prompting on later page loads, and posts RecordPlayRunnable to
 * start playback.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

public class RecordPlayClickListener implements View.OnClickListener
{

	final EmrRecordDetailActivity activity;

	public void onClick(View view)
	{
		EmrRecordDetailActivity.getVideoDialog(activity).dismiss();
		EmrRecordDetailActivity.setPlayState(activity, 1);
		EmrRecordDetailActivity.getHandler(activity).post(new RecordPlayRunnable(
				this));
	}

	public RecordPlayClickListener(EmrRecordDetailActivity enclosinginstance)
	{
		super();
		activity = enclosinginstance;
	}
}
