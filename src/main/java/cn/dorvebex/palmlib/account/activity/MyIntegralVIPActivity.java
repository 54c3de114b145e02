/*
 * Shows the point balance of a VIP user. onCreate builds a UserStatusManager, and initViews starts
 * LoadVipIntegralTask only if that succeeded; on failure the user sees a toast and the layout's
 * default text. The task first shows getIntegral(false) on the UI thread, then replaces it with
 * getIntegral(true) fetched in the background.
 */
package cn.dorvebex.palmlib.account.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.IntegralVipBackClickListener;
import unnamed.UserStatusManager;

/**
 * 我的积分(VIP)
 */
public class MyIntegralVIPActivity extends BaseAccountActivity {

	private UserStatusManager userStatusManager;

	private Button backButton;
	private TextView integralText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.account_my_integral_vip);

        // A failure here leaves userStatusManager null. initViews checks for that, which is why it
        // must run after this block.
        try{
            userStatusManager = new UserStatusManager(this);
        }catch (Exception ex){
            showToast(AppResources.string.msg_load_user_db_error);
        }

		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
        setHeaderTitle(AppResources.Id.tv_header_title, AppResources.string.tv_header_account_my_integral);
		integralText = (TextView) findViewById(AppResources.Id.tv_integral);
		if (userStatusManager != null) {
			new LoadVipIntegralTask().execute();
		}
	}

	private void setIntegralText(int integral){
		integralText.setText(getResources().getString(AppResources.string.account_my_integral_tv_integral,integral));
	}

	private void bindListeners() {
		backButton.setOnClickListener(new IntegralVipBackClickListener(this));
	}


    // 加载用户积分
	class LoadVipIntegralTask extends AsyncTask<Boolean, Integer, Integer> {
		@Override
		protected Integer doInBackground(Boolean... params) {
			return loadInBackground(params);
		}

        protected Integer loadInBackground(Boolean... params) {
            return userStatusManager.getIntegral(true);
        }

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the screen shows this value while
			// the background call works.
			int integral = userStatusManager.getIntegral(false);
			setIntegralText(integral);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showIntegral(result);
		}

		protected void showIntegral(Integer result) {
            setIntegralText(result);
		}
	}
}
