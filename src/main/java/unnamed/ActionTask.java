/*
 * Sends a support request for one target id off the main thread and reports the outcome through
 * the given TextView and callback. onPreExecute disables the view and reads the saved user token,
 * doInBackground calls MrApi and keeps any thrown exception in a field instead of rethrowing it,
 * and onPostExecute passes the JSON text to handleResult. That method either shows a toast or
 * calls onSuccess, and it re-enables the view for an exception, an empty response or a rejection
 * that carries a msg.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class ActionTask extends AsyncTask{

	private Context context;
	private long targetId;
	private SuccessCallback callback;
	private String userToken;
	private Exception error;
	private TextView view;
	
	public ActionTask(Context context, long id, TextView view, SuccessCallback callback){
		super();
		this.context = context;
		this.targetId = id;
		this.callback = callback;
		this.view = view;
	}
	
	@Override
	protected void onPreExecute() {
		view.setEnabled(false);
		// The token is read here on the main thread before doInBackground runs, and a missing
		// setting gives an empty string rather than null.
		userToken = AppPrefs.userConfig.getString("user_token", "");
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground(params);
	}
	
	protected String requestInBackground(Object... params){
		String result = null;
		try{
			result = MrApi.supportMsg(userToken, targetId);
		}catch(Exception e){
			error = e;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
	protected void handleResult(String resultJson){
		// An exception captured in the background step wins over any result text, which is null in
		// that case.
		if(error != null){
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
			view.setEnabled(true);
			return;
		}
		
		if(TextUtils.isEmpty(resultJson)) {
			view.setEnabled(true);
			return;
		}
		
		try{
			JSONObject obj = new JSONObject(resultJson);
			boolean success = obj.optBoolean("success");
			// optBoolean yields false when the key is absent, and a rejection without a msg falls
			// through to onSuccess, the same as success being true.
			if(!success){
				String msg = obj.optString("msg");
				if(!TextUtils.isEmpty(msg)){
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					view.setEnabled(true);
					return;
				}
			}
		}catch(Exception e){
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		callback.onSuccess();
		
	}
	
	/**
	 * Called on the main thread once the response has been parsed and was not rejected with a
	 * message.
	 */
	public static interface SuccessCallback{
		public void onSuccess();
	}
}
