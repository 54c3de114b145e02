/*
 * Shows the survey page's JavaScript alerts as a native dialog that cannot be cancelled, built
 * from the WebView's own context.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorvebex.palmlib.meeting.activity.MeetingSurveyActivity;

public class SurveyWebChromeClient extends WebChromeClient {
	final MeetingSurveyActivity activity;

	public SurveyWebChromeClient(MeetingSurveyActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());

		alert.setMessage(message).setPositiveButton("确定", new SurveyAlertOkListener(this));
		alert.setCancelable(false);
		alert.create().show();

		// The alert is confirmed before the user responds, so the script carries on at once;
		// returning true stops WebView from showing its own alert.
		result.confirm();
		return true;
	}
}
