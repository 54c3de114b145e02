/*
 * Shows JavaScript alerts from the live detail page as a native, non-cancelable dialog with one OK
 * button, which is wired to JsAlertOkListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorvebex.palmlib.emr.activity.EmrLiveDetailActivity;

/** 扩展WebChromeClient来拦截alert */
public class LiveDetailChromeClient extends WebChromeClient
{

	final EmrLiveDetailActivity activity;

	public LiveDetailChromeClient(EmrLiveDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setMessage(message).setPositiveButton("\u786E\u5B9A", new JsAlertOkListener(this));
		builder.setCancelable(false);
		builder.create().show();
		// The result is confirmed at once, not on the button press, so the page script resumes
		// while the dialog is still showing.
		result.confirm();
		// Returning true tells WebView the alert is handled, so it shows no default dialog of its
		// own.
		return true;
	}
}
