/*
 * FragmentActivity base class with a toast and text helpers and the same pause and resume timer
 * handling as BaseActivity: onPause calls startTimer, onResume may start a LogoutTask and then
 * calls stopTimer.
 */
package cn.dorvebex.palmlib;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppPrefs;
import unnamed.LogoutTask;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 显示 Toast 消息
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void setTextViewText(int tvId, String value) {
		final TextView tv = (TextView) findViewById(tvId);
		if (tv != null) {
			tv.setText(value);
		}
	}

	public void setTextViewText(int tvId, int value) {
		final TextView tv = (TextView) findViewById(tvId);
		if (tv != null) {
			tv.setText(value);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		AppApplication app = (AppApplication)getApplication();
		// Checked before stopTimer, which sets syncPending back to false.
		if (app.syncPending) {
			String token = AppPrefs.userConfig.getString("user.token", "");
			if (!TextUtils.isEmpty(token)) {
				new LogoutTask(this).execute();
			}
		}

		app.stopTimer();
	}

	@Override
	public void onPause() {
		super.onPause();

		AppApplication app = (AppApplication)getApplication();
		app.startTimer();
	}
}
