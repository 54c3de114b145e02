/*
 * Blocks all navigation in the survey WebView and treats four-part appcmd::survey URLs as results.
 * A success result shows the decoded message and starts a credit task, and every survey result
 * closes the activity.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorvebex.palmlib.meeting.activity.MeetingSurveyActivity;

import java.net.URLDecoder;

public class SurveyWebViewClient extends WebViewClient {
	final MeetingSurveyActivity activity;

	public SurveyWebViewClient(MeetingSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if(!TextUtils.isEmpty(url)) {
			String[] param = url.split("::");
			if(param.length == 4 && param[0].equalsIgnoreCase("appcmd")) {
				if(param[1].equalsIgnoreCase("survey")) {
					if(param[2].equalsIgnoreCase("success")) {
						try {
							String msg = URLDecoder.decode(param[3], "utf-8");
							// If decoding throws, the error is swallowed and the message is
							// skipped, but the credit task below still runs.
							MeetingSurveyActivity.showMessage(activity, msg);
						} catch(Exception e) {
						}

						// 提交成功，积分
						new AddCreditTask(MeetingSurveyActivity.getContext(activity),
								23, 21, MeetingSurveyActivity.getMeeting(activity).meetingId).execute();
					}

					// Also runs for results other than success, such as "appcmd::survey::fail::x".
					activity.finish();
				}
			}
		}
		// 屏蔽跳转
		return true;
	}
}
