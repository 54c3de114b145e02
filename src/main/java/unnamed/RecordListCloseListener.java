/*
 * Close button handler that finishes the record list screen and returns to the screen beneath it
 * in the task.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrRecordListActivity;

//关闭按钮
public class RecordListCloseListener implements View.OnClickListener
{
	final EmrRecordListActivity activity;
	public RecordListCloseListener(EmrRecordListActivity activity)
	{
		super();
		this.activity = activity;
	}
	public void onClick(View view)
	{
		 activity.finish();
	}
}
