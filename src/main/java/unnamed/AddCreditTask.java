/*
 * Calls AccountApi.addCredit on a background thread, then reads the JSON reply on the UI thread to
 * show a toast and store the user's new credit total. doInBackground hands off to doRequest, which
 * keeps any exception in the error field instead of throwing. onPostExecute then passes the reply
 * string to handleResult. The no-argument constructor leaves context and the request values unset.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

public class AddCreditTask extends AsyncTask<Object, Object, String> {

    @Override
    protected String doInBackground(Object... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    private static final String TAG = AddCreditTask.class.getName();
    private Context context;
    private int type;
    private int itemId;
    private long amount;
    /**
     * Written in doRequest on the worker thread and read in handleResult afterwards; AsyncTask
     * runs these two in that order.
     */
    private Exception error;

    public AddCreditTask(){

    }
    public AddCreditTask(Context context, int type, int itemId, long amount){
        this.context = context;
        this.type = type;
        this.itemId = itemId;
        this.amount = amount;
    }

    protected String doRequest(Object... params) {
        String result = null;
        try {
            result = new AccountApi(context).addCredit(type, itemId, amount);
        }
        catch (Exception e){
            this.error = e;
        }
        // Stays null when the call threw, so handleResult has nothing to parse and only logs the
        // error.
        return result;
    }

    protected void handleResult(String s){
        // Logging the error does not end the method; a non-empty reply would still be parsed.
        if(this.error !=null) {
            Log.e(TAG, String.valueOf(this.error.getMessage()));
        }
        if(!TextUtils.isEmpty(s)){
            try{
                JSONObject jsonObject = new JSONObject(s);
                String success = jsonObject.optString("success");
                // Only the literal string "false" counts as failure; a missing success key gives
                // "" and falls through to the credit branch.
                if("false".equals(success)){
                    if(!jsonObject.optString("msg").isEmpty())
                        Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, jsonObject.optString("msg"));
                }
                else {
                    int add_credit = jsonObject.optInt("add_credit", 0);
                    // A zero or missing add_credit shows nothing and stores nothing.
                    if(add_credit>0){
                        Toast.makeText(context, "您获得"+add_credit+"个积分", Toast.LENGTH_LONG).show();
                        int user_credit = jsonObject.optInt("credit_num", 0);
                        // The stored total changes only when it is at least the amount just added.
                        // For example, add_credit 5 with credit_num 3 is ignored, while credit_num
                        // 12 stores 12.
                        if(user_credit>=add_credit){
                            SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
                            editor.putInt("user.integral", user_credit);
                            // commit writes synchronously, here on the UI thread.
                            editor.commit();
                        }
                    }
                }
            } catch (Exception ex){
                Log.e(TAG, String.valueOf(ex.getMessage()));
            }
        }
    }

}
