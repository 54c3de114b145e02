/*
 * Activity base class with toast helpers, header title and back-button wiring, and keyboard
 * hiding. Its onPause and onResume drive the application's timer: pausing calls startTimer;
 * resuming checks syncPending, starts a LogoutTask when a user token is stored, then calls
 * stopTimer, which clears the flag.
 */
package cn.dorvebex.palmlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.CloseActivityListener;
import unnamed.LogoutTask;

public class BaseActivity extends Activity {
	/**
	 * Uses the runtime class name, so each subclass logs under its own name.
	 */
	public String TAG = this.getClass().getName();
	public Context mContext;
	public void showToast(String msg){
		Toast toast = Toast.makeText(this,msg,Toast.LENGTH_SHORT);
		toast.show();
	}
	public void showToastLong(String msg){
		Toast toast = Toast.makeText(this,msg,Toast.LENGTH_LONG);
		toast.show();
	}
	public void showToast(int msg){
		Toast toast = Toast.makeText(this,msg,Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 设置Actionbar标题
	 * @param title
	 */
	public void setHeaderTitle(String title){
		setHeaderTitle(AppResources.ViewIds.tv_header_title,title);
	}
	public void setHeaderTitle(int title){
		setHeaderTitle(AppResources.ViewIds.tv_header_title,title);
	}
	/**
	 * Does nothing when the current layout has no view with this id, so screens without the header
	 * can still call it.
	 */
	public void setHeaderTitle(int id,String title){
		TextView tv = (TextView)findViewById(id);
		if(tv != null){
			tv.setText(title);
		}
	}
	public void setHeaderTitle(int id,int title){
		TextView tv = (TextView)findViewById(id);
		if(tv != null){
			tv.setText(title);
		}
	}
	/**
	 * 设置返回按钮
	 */
	public void setHeaderBack(){
		// The left header button is made visible and closes this activity through
		// CloseActivityListener; a layout without it is skipped.
		View view = findViewById(AppResources.ViewIds.btn_header_left);
		if(view != null){
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new CloseActivityListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		AppApplication app = (AppApplication)getApplication();
		// The flag is read before stopTimer, because stopTimer resets syncPending to false.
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

	public void hidenSoftInput(InputMethodManager imm, View view){
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void hideKeyboard(InputMethodManager imm){
		// Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or when no view
		// holds focus to supply a window token.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
