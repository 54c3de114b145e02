/*
 * Asks the server through AccountApi.checkMid, on a background thread, whether this login is still
 * valid. When the reply's success is "false", the UI thread logs the user out. Logout shows a
 * toast saying the account signed in on another device, clears the user, and restarts HomeActivity
 * with is_logout set. It then finishes the current activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.activity.HomeActivity;

import org.json.JSONObject;

public class LogoutTask extends AsyncTask<Object, Object, String> {

    @Override
    protected String doInBackground(Object... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    private static final String TAG = LogoutTask.class.getName();
    private Context context;
    private Exception error;

    public LogoutTask(){

    }
    public LogoutTask(Context context){
        this.context = context;
    }

    protected String doRequest(Object... params) {
        String result = null;
        try {
            // The params are ignored; the request depends only on context.
            result = new AccountApi(context).checkMid();
        }
        catch (Exception e){
            this.error = e;
        }
        return result;
    }

    protected void handleResult(String s){
        // Unlike AddCreditTask, a stored error skips parsing entirely.
        if(this.error !=null) {
            Log.e(TAG, String.valueOf(this.error.getMessage()));
        }
        else if(!TextUtils.isEmpty(s)){
            try{
                JSONObject jsonObject = new JSONObject(s);
                String success = jsonObject.optString("success");
                // Any other value, including a missing key, leaves the user signed in.
                if("false".equals(success)){
                    Toast.makeText(context, "本账号已在别的设备登录", Toast.LENGTH_LONG).show();
                    AppApplication.clearUser();
                    Intent intent = new Intent(context,HomeActivity.class);
                    // CLEAR_TOP closes activities above an existing HomeActivity instead of
                    // stacking a new one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("is_logout", true);
                    // context is cast to Activity next, so it must be one. Otherwise the
                    // ClassCastException is caught and logged after the user has already been
                    // cleared.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            } catch (Exception ex){
                Log.e(TAG, String.valueOf(ex.getMessage()));
            }
        }
    }

}
