/*
 * Fetches the user's points, level and day count in the background and commits them to preferences
 * on the main thread. IntegralRefresher later shows two of these values. A task instance runs
 * once, and onPostExecute relies on the error field set in doInBackground.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 加载用户积分、等级等信息
 */
public class UserInfoLoadTask extends AsyncTask<Object, Boolean, String> {
    private Context context;
    private AccountApi api;
    /**
     * Set only when the API call throws. saveUserInfo reads it to skip saving; the failure is not
     * reported anywhere else.
     */
    private Exception error;

    public UserInfoLoadTask(Context mContext){
        this.context = mContext;
        this.api = new AccountApi(this.context);
    }

    @Override
    protected String doInBackground(Object... params) {
        String apiInfo = null;
        try {
            // Any exception from the call is caught here, so doInBackground returns null and the
            // failure never leaves the background thread.
            apiInfo = api.getDayLevel();
        }catch (Exception e){
            error = e;
        }
        return apiInfo;
    }

    @Override
    protected void onPostExecute(String info) {
        saveUserInfo(info);
    }

    /**
     * 保存用户数据
     */
    protected void saveUserInfo(String apiInfo){
        // Nothing is saved, and nothing is shown, after a failed call or an empty reply, so
        // earlier stored values stay in place.
        if(error==null && !TextUtils.isEmpty(apiInfo)){
            try{
                JSONObject objResult=new JSONObject(apiInfo);
                JSONObject objInfo=objResult.optJSONObject("info");
                // A missing or empty "info" object also saves nothing. Inside it, each absent key
                // is stored as 0.
                if(objInfo!=null && objInfo.length()!=0){
                    int integral = objInfo.optInt("credit", 0);
                    int level = objInfo.optInt("level", 0);
                    int probationDay = objInfo.optInt("day",0);
                    SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
                    editor.putInt("user.integral", integral);
                    editor.putInt("user.level", level);
                    editor.putInt("user.probation.day", probationDay);
                    // commit writes synchronously, so the values are in place before this method
                    // returns.
                    editor.commit();
                }
            }catch (Exception e){
                // A reply that is not valid JSON shows the parser's message as a short toast, and
                // nothing is saved.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
