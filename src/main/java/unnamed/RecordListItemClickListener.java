/*
 * Opens the record detail screen for the tapped meeting and passes its id as the meetingid extra.
 * The row is read from the activity's record list through static accessors, skipping the header
 * slot at position 0 and the footer view.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;
import cn.dorvebex.palmlib.emr.activity.EmrRecordListActivity;

public class RecordListItemClickListener implements AdapterView.OnItemClickListener
{
	final EmrRecordListActivity activity;
	public RecordListItemClickListener(EmrRecordListActivity activity)
	{
		super();
		this.activity = activity;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Position 0 and the footer view carry no record; other rows map to index position - 1, e.g.
		// position 3 reads index 2.
		if (position != 0 && view != EmrRecordListActivity.getFooterView(activity))
	    {
			Meeting record = (Meeting)EmrRecordListActivity.getRecordList(activity).get(position - 1);
	        // A null list entry is ignored instead of opening a detail screen with no record.
	        if (record != null)
	        {
	            Intent intent = new Intent(EmrRecordListActivity.getContext(activity), EmrRecordDetailActivity.class);
	            intent.putExtra("meetingid", record.id);
	            activity.startActivity(intent);
	        }
	    }
	}
}
