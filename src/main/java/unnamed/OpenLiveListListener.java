/*
 * Click handler on the home screen that opens the live meeting list. It builds the intent from the
 * context that EmrHome.contextOf returns.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.emr.activity.EmrHome;
import cn.dorvebex.palmlib.emr.activity.EmrLiveListActivity;

public class OpenLiveListListener implements View.OnClickListener
{
	final EmrHome emrHome;
	public OpenLiveListListener(EmrHome home)
	{
		super();
		emrHome = home;
	}
	public void onClick(View view)
	{
		Intent intent = new Intent(EmrHome.contextOf(emrHome), EmrLiveListActivity.class);
		emrHome.startActivity(intent);
	}
}
