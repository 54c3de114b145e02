/*
 * Calls MrApi.checkAdmin with the stored user token in the background and, when the JSON reply
 * reports success, starts MrHomeActivity. doInBackground keeps any exception in a field, and
 * onPostExecute hands the raw JSON to handleResponse. That method shows a toast for the exception,
 * a server msg or a parse error, and otherwise builds and launches the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.dorvebex.android.mr.activity.MrHomeActivity;

import org.json.JSONObject;

public class MrHomeTask extends AsyncTask {

	private String userToken;
	
	private Context context;
	
	private Exception error;
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}
	
	protected String requestInBackground(Object... params){
		String result = null;
		try{
			result = MrApi.checkAdmin(userToken);
		}catch(Exception e){
			error = e;
		}
		return result;
	}
	
	protected void handleResponse(String resultJson){
		// A null or empty result with no exception gives no feedback at all.
		if(error != null){
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		}else if(!TextUtils.isEmpty(resultJson)){
			try{
				JSONObject json = new JSONObject(resultJson);
				boolean success = json.optBoolean("success");
				// A rejection without a msg is silently ignored.
				if(!success){
					String msg = json.optString("msg");
					if(!TextUtils.isEmpty(msg)){
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				}else{
					Intent intent = new Intent(context, MrHomeActivity.class);
					Bundle bundle = null;
					// The display value is added as an extra only when datalist is present;
					// otherwise the intent carries no extras.
					JSONObject datalistObject = json.optJSONObject("datalist");
					if(datalistObject != null){
						bundle = new Bundle();
						String display = datalistObject.optString("display");
						bundle.putString("display", display);
					}
					if(bundle != null){
						intent.putExtras(bundle);
					}
					context.startActivity(intent);
				}
			}catch(Exception e){
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
