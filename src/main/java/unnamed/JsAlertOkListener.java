/*
 * OK button handler for the alert dialog that LiveDetailChromeClient builds; a click does nothing
 * beyond the dialog's own dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class JsAlertOkListener implements DialogInterface.OnClickListener
{

	final LiveDetailChromeClient chromeClient;

	public void onClick(DialogInterface dialog, int which)
	{

	}
	JsAlertOkListener(LiveDetailChromeClient chromeclient)
	{
		super();
		chromeClient = chromeclient;
	}
}
