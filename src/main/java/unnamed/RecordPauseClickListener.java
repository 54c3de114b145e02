/*
 * Pause choice in the video dialog: it dismisses the dialog, stores play state 0 and posts
 * RecordPauseRunnable to the activity's handler. Play state 0 lets RecordDetailWebViewClient show
 * the dialog again on the next page load.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

public class RecordPauseClickListener implements View.OnClickListener
{

	final EmrRecordDetailActivity activity;

	public void onClick(View view)
	{
		EmrRecordDetailActivity.getVideoDialog(activity).dismiss();
		EmrRecordDetailActivity.setPlayState(activity, 0);
		EmrRecordDetailActivity.getHandler(activity).post(new RecordPauseRunnable(this));
	}

	public RecordPauseClickListener(EmrRecordDetailActivity enclosinginstance)
	{
		super();
		activity = enclosinginstance;
	}
}
