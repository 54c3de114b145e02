/*
 * Background task that uploads one article help request with the user's email and reports the
 * outcome by toast. The given button is disabled before the upload and re-enabled when the result
 * is handled. The upload runs off the UI thread, and the reply is parsed on it. When the reply's
 * success flag is true, the article is saved as a help record dated today.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpRequestTask extends AsyncTask<Object, Void, String> {
	private Context context;
	private AccountApi apiClient;
	private HelpRecordManager recordManager;
	private PubmedArticle article;
	private String email;
	private View button;
	/**
	 * Set in the background when the upload throws; checked first when the result is handled.
	 */
	private Exception error;

	public HelpRequestTask(Context context, PubmedArticle pubmedArticle,
			String userEmail, View helpButton) {
		this.context = context;
		apiClient = new AccountApi(this.context);
		recordManager = new HelpRecordManager(this.context);
		article = pubmedArticle;
		email = userEmail;
		button = helpButton;
	};

	/**
	 * 执行异步请求之前被调用
	 */
	protected void onPreExecute() {
		button.setEnabled(false);
	}

	/**
	 * 在执行异步请求时被调用
	 */
	protected String doInBackground(Object[] params) {
		return requestHelp(params);
	}

	/**
	 * 在异步请求完成时被调用
	 */
	protected void onPostExecute(String result) {
		onHelpResult(result);
	}

	/**
	 * params are ignored; any exception is kept in error and null is returned.
	 */
	protected String requestHelp(Object... params) {
		String response = null;
		try {
			response = apiClient.uploadPubmed(article, email);
		} catch (Exception e) {
			error = e;
		}
		return response;
	}

	/**
	 * With no error and a null or empty reply, nothing is shown.
	 */
	protected void onHelpResult(String jsonString) {
		button.setEnabled(true);
		if (error != null) {
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject jsonRet;
			try {
				jsonRet = new JSONObject(jsonString);
				// A missing success key counts as false.
				boolean success = jsonRet.optBoolean("success", false);
				if (success) {
					FullSearchHelp record = new FullSearchHelp();
					record.setPmid(Integer.valueOf(Integer
							.parseInt(article.getPmid())));
					record.setTitle(article.getTitle());
					SimpleDateFormat dataForm = new SimpleDateFormat(
							"yyyy-MM-dd");
					record.setDate(dataForm.format(new Date()));
					long rowId = recordManager
							.insertRecord(record);
					// The success toast only shows when the insert returns a row id above 0;
					// otherwise nothing is shown.
					if (rowId > 0L) {
						Toast.makeText(context, "求助成功", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				// optString gives an empty string for a missing msg, which falls through to the
				// generic failure toast.
				if (!jsonRet.optString("msg").isEmpty()) {
					Toast.makeText(context, jsonRet.optString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, "求助失败", Toast.LENGTH_SHORT).show();
				return;
			} catch (JSONException e) {
				// A reply that is not valid JSON shows a network error toast.
				Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
