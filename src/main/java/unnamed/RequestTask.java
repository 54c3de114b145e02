/*
 * Submits the title and url of a ListItemInfo through AccountApi.submitEwm on a background thread.
 * On the UI thread, it shows the server's msg as a toast when the reply is not a success. An
 * exception from the call is logged with its stack trace and nothing is shown.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.dorvebex.palmlib.AppApplication;

import org.json.JSONObject;

public class RequestTask extends AsyncTask<Object, Object, String> {

    @Override
    protected String doInBackground(Object... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    private static final String TAG = RequestTask.class.getName();
    private Context context;
    private ListItemInfo request;
    private Exception error;
    public RequestTask(Context context, ListItemInfo request){
        this.context = context;
        this.request = request;
    }

    @Override
    protected void onPreExecute(){

    }

    protected String doRequest(Object... params){
        String result = null;
        try {
            // With no request, an empty title or no available network, nothing is sent. result
            // stays null and handleResult does nothing.
            if(this.request !=null && !TextUtils.isEmpty(this.request.title)
                    && AppApplication.isNetworkAvailable(context))
            result = new AccountApi(context).submitEwm(this.request.title, this.request.url);
        }
        catch (Exception e){
            this.error = e;
        }
        return result;
    }

    protected void handleResult(String s){
        if(this.error !=null) {
            Log.e(TAG, String.valueOf(this.error.getMessage()), this.error);
        }
        else if(!TextUtils.isEmpty(s)){
            try{
                JSONObject jsonObject = new JSONObject(s);
                // Defaulting to "false" treats a missing key as failure, so only an explicit
                // "true" is silent.
                String success = jsonObject.optString("success", "false");
                if(!"true".equals(success)){
                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex){
                // A reply that is not valid JSON shows the parser's message to the user instead of
                // being logged.
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
