/*
 * Runs the point and membership screen: it shows the user's balance and level, how many points
 * remain to the 500 and 2000 thresholds, and two apply buttons. onCreate renders the values cached
 * in the shared user preferences and starts LoadCreditTask to fetch fresh ones; that task redraws
 * through updateIntegralViews and refreshes the cache. ExchangeCreditTask and ApplyVip500Task each
 * disable their button while a request runs, and after a reply not marked as failed they start a
 * new LoadCreditTask. The two request tasks are stored only through the static setters, and
 * onDestroy cancels whichever tasks are still held.
 */
package cn.dorvebex.palmlib.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.IntegralBackClickListener;
import unnamed.IntegralLoadClickListener;
import unnamed.IntegralRefreshClickListener;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseAccountActivity {

	private static final String TAG = MyIntegralActivity.class.getSimpleName();
	//context
	private Context context;
	private AccountApi userApi;
	private int userId;

	private int zeroInt = 0;

	private Button backButton;
	private TextView tipText;
	private TextView tipTempText;
	private TextView integralText;
	private TextView integralTempText;
	private TextView levelImgText;
	private TextView levelText;
	private Button applyVipTempButton;
	private LinearLayout applyVipTempLayout;
	private Button applyVipButton;
	private LinearLayout applyVipLayout;

	/**
	 * Held so that onDestroy and onActivityResult can cancel a running load before a new one
	 * replaces it.
	 */
	private LoadCreditTask loadCreditTask;
	/**
	 * applyTask500 and exchangeTask are assigned only through the static setters below; this class
	 * never creates either task itself.
	 */
	private ApplyVip500Task applyTask500;
	private ExchangeCreditTask exchangeTask;

	/**
	 * Static accessors let outside classes store and read the two request tasks; each setter
	 * returns the task it stored so the caller can execute it inline.
	 */
	public static ExchangeCreditTask setExchangeTask(MyIntegralActivity activity, ExchangeCreditTask task) {
		activity.exchangeTask = task;
		return task;
	}

	public static ApplyVip500Task getApplyTask500(MyIntegralActivity activity) {
		return activity.applyTask500;
	}

	public static ApplyVip500Task setApplyTask500(MyIntegralActivity activity, ApplyVip500Task task) {
		activity.applyTask500 = task;
		return task;
	}

	public static ExchangeCreditTask getExchangeTask(MyIntegralActivity activity) {
		return activity.exchangeTask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.account_my_integral);
        context=this;
        userApi = new AccountApi(context);

		initViews();
		bindListeners();

        // The cached values, each 0 if absent, are drawn before the network reply so the screen
        // starts filled.
        int prevCredit = AppPrefs.userConfig.getInt("user.integral", 0);
        userId = AppPrefs.userConfig.getInt("user.id", 0);

		updateIntegralViews(prevCredit, zeroInt);

        int prevLevel = AppPrefs.userConfig.getInt("user.level", 0);
        levelText.setText(getResources().getString(AppResources.string.account_my_integral_tv_level,prevLevel));
        levelImgText.setText(String.valueOf(prevLevel));
        loadCreditTask = new LoadCreditTask();
        loadCreditTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(applyTask500!=null){
			applyTask500.cancel(true);
			applyTask500 = null;
		}
		if(exchangeTask != null){
			exchangeTask.cancel(true);
			exchangeTask = null;
		}
		if(loadCreditTask !=null ){
			loadCreditTask.cancel(true);
			loadCreditTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled. The VIP button is disabled and a fresh
		// LoadCreditTask replaces the old one, because an AsyncTask instance can be executed only
		// once.
		switch(requestCode){
			case 0:
				if(resultCode == Activity.RESULT_OK){
					applyVipButton.setEnabled(false);
					if(loadCreditTask != null){
						loadCreditTask.cancel(true);
					}
					loadCreditTask = new LoadCreditTask();
					loadCreditTask.execute();
				}
				break;
		}
	}

	private void initViews() {
		//header
        setHeaderTitle(AppResources.Id.tv_header_title, AppResources.string.tv_header_account_my_integral);
		backButton = (Button)findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		tipTempText = (TextView)findViewById(AppResources.Id.tv_tip_temp);
        tipText = (TextView)findViewById(AppResources.Id.tv_tip);
		integralTempText = (TextView)findViewById(AppResources.Id.tv_integral_temp);
        integralText = (TextView)findViewById(AppResources.Id.tv_integral);
		applyVipTempButton = (Button)findViewById(AppResources.Id.btn_apply_vip_temp);
		levelImgText = (TextView)findViewById(AppResources.Id.tv_level_img);
		levelText = (TextView)findViewById(AppResources.Id.tv_level);
        applyVipButton = (Button) findViewById(AppResources.Id.btn_apply_vip);
		applyVipTempLayout = (LinearLayout) findViewById(AppResources.Id.layout_apply_vip_temp);
		applyVipLayout = (LinearLayout) findViewById(AppResources.Id.layout_apply_vip);
	}

	private void updateIntegralViews(int credit, int day_int){
		integralTempText.setText(getResources().getString(AppResources.string.account_my_integral_tv_integral,credit));
		integralText.setText(getResources().getString(AppResources.string.account_my_integral_tv_integral,credit));

		// 积分规则提示
		int credit_diff = 2000 - credit;
		if(credit_diff <= 0){// 已经成为高级会员，隐藏提示语
			applyVipTempLayout.setVisibility(View.GONE);
			applyVipLayout.setVisibility(View.VISIBLE);
			integralText.setText(getResources().getString(AppResources.string.account_my_integral_tv_integral,credit));
			tipText.setText(getResources().getString(AppResources.string.account_my_integral_tv_tip,2000));
		}else{
			applyVipTempLayout.setVisibility(View.VISIBLE);
			applyVipLayout.setVisibility(View.VISIBLE);
			applyVipButton.setEnabled(false);
			String s1 = getResources().getString(AppResources.string.account_my_integral_tv_tip_1,credit_diff,2000);
			SpannableString span = new SpannableString(s1);
			// The red span starts at character index 2 and covers as many characters as the number
			// has digits (4 for 1650). It lines up only when the formatted string puts the number
			// right after its first two characters.
			span.setSpan(new ForegroundColorSpan(Color.RED),2, 2+String.valueOf(credit_diff).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tipText.setText(span);
			String s2;
			SpannableString span2;
			int credit_diff_500 = 500 - credit;
			if(credit_diff_500 > 0){
				s2 = getResources().getString(AppResources.string.account_my_integral_tv_tip_temp_1, credit_diff_500);
				span2 = new SpannableString(s2);
				span2.setSpan(new ForegroundColorSpan(Color.RED),2, 2+String.valueOf(credit_diff_500).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				applyVipTempButton.setEnabled(false);
			}
			else{
				s2 = getResources().getString(AppResources.string.account_my_integral_tv_tip_temp_2, 500);
				span2 = new SpannableString(s2);
				applyVipTempButton.setEnabled(true);
			}
			tipTempText.setText(span2);
        }
	}

	private void bindListeners() {
		backButton.setOnClickListener(new IntegralBackClickListener(this));
		applyVipTempButton.setOnClickListener(new IntegralLoadClickListener(this));
		applyVipButton.setOnClickListener(new IntegralRefreshClickListener(this));
	}

    // 加载用户积分
    class LoadCreditTask extends AsyncTask {
        /**
         * Set on the background thread and checked in onPostExecute; a failed request is only
         * logged.
         */
        private Exception error;
        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground(params);
        }
        protected String loadInBackground(Object... params) {
            String response = null;
            try{
                response = userApi.getDayLevel();
            } catch (Exception ex) {
                error = ex;
            }
            return response;
        }
        @Override
        protected void onPostExecute(Object result) {
            showCreditInfo((String) result);
        }
        protected void showCreditInfo(String result) {
            // With no error and a non-empty reply, the info object drives the update. For credit
            // 2100, level 3 and day 7, the level badge shows 3, updateIntegralViews hides the 500
            // layout, and all three values are cached. levelText is not redrawn here, so it keeps
            // the cached level until the next onCreate.
            if(error != null) {
                Log.e(TAG,String.valueOf(error.getMessage()));
            }else if(!TextUtils.isEmpty(result)) {
                try {
					JSONObject json = new JSONObject(result).optJSONObject("info");
					if(json != null && json.length() != 0){
						int credit = json.optInt("credit", 0);
						int level = json.optInt("level", 0);
						int day = json.optInt("day",0);
						levelImgText.setText(String.valueOf(json.optInt("level")));
						updateIntegralViews(credit, zeroInt);
						SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
						editor.putInt("user.integral", credit);
						editor.putInt("user.level", level);
                        editor.putInt("user.probation.day", day);
                        editor.commit();
					}
                }catch (Exception ex){
                    showToast(ex.getMessage());
                }
            }
        }
    }

	// 兑换会员操作
	public class ExchangeCreditTask extends AsyncTask<String, Void, String> {
		private Exception error;
		@Override
		protected String doInBackground(String... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showExchangeResult(result);
		}

		@Override
		protected void onPreExecute() {
			applyVipButton.setEnabled(false);
		}

		protected String loadInBackground(String... params) {
			String response = null;
			try {
				response = userApi.requestVipStatus();
			}catch (Exception ex) {
				error = ex;
			}
			return response;
		}

		protected void showExchangeResult(String result) {
			applyVipButton.setEnabled(true);
			// On an exception the response stays null, so only the error toast appears. A reply
			// whose success field is the string false shows its msg and returns with the button
			// still enabled. Any other non-empty reply, including one that fails to parse, counts
			// as success: the button is disabled and the credit figures are reloaded.
			if (error != null) {
				showToast(error.getMessage());
			}
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					String success = json.optString("success");
					if ("false".equals(success)) {
						showToast(json.optString("msg"));
						return;
					}
				} catch (Exception ex) {
					Log.e(TAG, String.valueOf(ex.getMessage()));
				}
				showToast("兑换成功");
				applyVipButton.setEnabled(false);
				if (loadCreditTask != null) {
					loadCreditTask.cancel(true);
				}
				loadCreditTask = new LoadCreditTask();
				loadCreditTask.execute();
			}
		}
	}

    // 积分兑换会员操作
    public class ApplyVip500Task extends AsyncTask {
        private Exception error;
        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground(params);
        }
        @Override
        protected void onPostExecute(Object result) {
            showApplyResult((String) result);
        }
        @Override
        protected void onPreExecute() {
            applyVipTempButton.setEnabled(false);
        }
        protected String loadInBackground(Object... params) {
            String response = null;
            try{
                response = userApi.applyVip("apply_500", null, null);
            } catch (Exception ex) {
                error = ex;
            }
            return response;
        }
        protected void showApplyResult(String result) {
            applyVipTempButton.setEnabled(true);
            if(error != null) {
                Log.e(TAG, String.valueOf(error.getMessage()));
            }
            if(!TextUtils.isEmpty(result)) {
                try{
                    JSONObject json = new JSONObject(result);
                    String success = json.optString("success");
                    if("false".equals(success)){
                        showToast(json.optString("msg"));
                        return;
                    }
                }catch (Exception ex){
                    Log.e(TAG, String.valueOf(ex.getMessage()));
                }
                showToast("兑换成功");
                applyVipTempButton.setEnabled(false);
                new LoadCreditTask().execute();
            }
        }
    }
}
