/*
 * Shows the user's point balance and the number of exchanges left this month, with a back button
 * and an apply button. onCreate first displays the balance cached in the shared user preferences,
 * then starts LoadIntegralTask. That task fetches fresh figures on a background thread, updates
 * the two labels and the apply button, and writes the new balance back to the cache. onDestroy
 * cancels the task if it is still held.
 */
package cn.dorvebex.palmlib.account.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.Integral2BackClickListener;
import unnamed.Integral2SearchClickListener;

/**
 * 我的积分
 */
public class MyIntegral2Activity extends BaseAccountActivity {

	private static final String TAG = MyIntegral2Activity.class.getSimpleName();
	private Context context;
	//接口请求
	private AccountApi userApi;

	private Button backButton;
	private TextView levelText;
	private TextView integralTempText;
	private Button applyVipButton;

	private LoadIntegralTask loadTask;

	public static Context contextOf(MyIntegral2Activity activity) {
		return activity.context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.account_my_integral2);
        context=this;
		userApi = new AccountApi(context);

		initViews();
		bindListeners();

        // The cached value, 0 if none was stored, is shown at once so the screen is not blank
        // while the request runs.
        int prevIntegral = AppPrefs.userConfig.getInt("user.integral", 0);
        integralTempText.setText("现在积分："+prevIntegral+"分");
        loadTask = new LoadIntegralTask();
        loadTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
		// reply handler never runs against a destroyed activity.
		if(loadTask!=null){
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	private void initViews() {
		//header
        setHeaderTitle(AppResources.Id.tv_header_title, AppResources.string.tv_header_account_my_integral);
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		levelText = (TextView) findViewById(AppResources.Id.tv_level);
		integralTempText = (TextView) findViewById(AppResources.Id.tv_integral_temp);
		applyVipButton = (Button)findViewById(AppResources.Id.btn_apply_vip_temp);
        // Stays disabled until the server reports at least one exchange left.
        applyVipButton.setEnabled(false);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new Integral2BackClickListener(this));
		applyVipButton.setOnClickListener(new Integral2SearchClickListener(this));
	}

    // 加载用户积分
    class LoadIntegralTask extends AsyncTask {
        /**
         * Written on the background thread and read in onPostExecute on the UI thread.
         */
        private Exception error;
        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground(params);
        }
        protected String loadInBackground(Object... params) {
            String response = null;
            try{
                response = userApi.fetchCreditNum();
            } catch (Exception ex) {
                error = ex;
            }
            return response;
        }
        @Override
        protected void onPostExecute(Object result) {
            showIntegralInfo((String) result);
        }
        protected void showIntegralInfo(String result) {
            // An error is only logged and an empty reply is ignored, so the cached figures stay on
            // screen. For example, an info object with credit_num 120 and change_num 2 shows 2
            // exchanges and 120 points, enables the button and caches 120. A missing or empty info
            // object changes nothing, and a parse failure shows a toast with the exception
            // message.
            if(error != null) {
                Log.e(TAG,String.valueOf(error.getMessage()));
            }else if(!TextUtils.isEmpty(result)) {
                try {
					JSONObject json = new JSONObject(result).optJSONObject("info");
					if(json != null && json.length() != 0){
						int credit_num = json.optInt("credit_num", 0);
						int change_num = json.optInt("change_num", 0);
						levelText.setText("本月可兑换次数 "+change_num+"次");
						integralTempText.setText("现在积分："+credit_num+"分");
						if(change_num>0){
							applyVipButton.setEnabled(true);
						}else{
							applyVipButton.setEnabled(false);
						}
						SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
						editor.putInt("user.integral", credit_num);
						editor.commit();
					}
                }catch (Exception ex){
                    showToast(ex.getMessage());
                }
            }
        }
    }
}
