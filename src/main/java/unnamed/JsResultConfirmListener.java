/*
 * Dialog button handler that confirms a pending JavaScript dialog result when it is clicked, so
 * the page script waiting on that result can continue.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import cn.dorvebex.palmlib.emr.activity.EmrRecordDetailActivity;

public class JsResultConfirmListener implements DialogInterface.OnClickListener
{
	final EmrRecordDetailActivity.FullscreenChromeClient chromeClient;
	final JsResult result;

	public JsResultConfirmListener(EmrRecordDetailActivity.FullscreenChromeClient chromeClient, JsResult result)
	{
		super();
		this.chromeClient = chromeClient;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		result.confirm();
	}
}
