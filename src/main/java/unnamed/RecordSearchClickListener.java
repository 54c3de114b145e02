/*
 * Search button handler for the record list. With search text present, it hides the keyboard,
 * cancels any running load and starts a load_first task carrying that text; with empty text the
 * click does nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrRecordListActivity;

public class RecordSearchClickListener implements View.OnClickListener
{
	final EmrRecordListActivity activity;
	public RecordSearchClickListener(EmrRecordListActivity activity)
	{
		super();
		this.activity = activity;
	}
	public void onClick(View view)
	{
		// isEmpty does not trim, so text made only of spaces still counts as a search.
		if(!TextUtils.isEmpty(EmrRecordListActivity.getSearchEdit(activity).getText().toString())){
			EmrRecordListActivity.hideSoftInput(activity, EmrRecordListActivity.getInputMethodManager(activity), view);
			if (EmrRecordListActivity.getLoadTask(activity) != null)
	                EmrRecordListActivity.getLoadTask(activity).cancel(true);
			// The task is stored before execute so the next search, or another loader, can find it
			// and cancel it.
			EmrRecordListActivity.setLoadTask(activity, activity.new LoadListTask("load_first", EmrRecordListActivity.getSearchEdit(activity).getText().toString()));
	            EmrRecordListActivity.getLoadTask(activity).execute();
		}
	}
}
