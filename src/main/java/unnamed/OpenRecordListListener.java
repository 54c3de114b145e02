/*
 * Click handler on the home screen that opens the record list. It builds the intent from the
 * context that EmrHome.obtainContext returns.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrHome;
import cn.dorvebex.palmlib.emr.activity.EmrRecordListActivity;

public class OpenRecordListListener implements View.OnClickListener
{
	final EmrHome emrHome;
	public OpenRecordListListener(EmrHome home)
	{
		super();
		emrHome = home;
	}
	public void onClick(View view)
	{
		Intent i = new Intent(EmrHome.obtainContext(emrHome), EmrRecordListActivity.class);
		emrHome.startActivity(i);
	}
}
