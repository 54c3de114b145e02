/*
 * Extends the shared library activity so that, after the base setup in onCreate, Baidu Push is
 * started with this app's API key whenever the application reports push as enabled.
 */
package cn.dorvebex.palmneuro;

import android.os.Bundle;

import cn.dorvebex.palmlib.AppApplication;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

public class MainActivity extends cn.dorvebex.palmlib.MainActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSdk();
	}
	
	/**
	 * 满足条件时启动百度Push
	 */
	private void initSdk() {
		if (AppApplication.isPushEnabled(this.getApplicationContext())) {
			// 启动Push
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY,
					getString(R.string.BD_PUSH_API_KEY));
		}
	}
}
