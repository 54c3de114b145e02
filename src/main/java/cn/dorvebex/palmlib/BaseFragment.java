/*
 * Fragment base class with null-tolerant text setters, toasts that are skipped while the fragment
 * has no activity, a back-arrow header setup and a keyboard helper.
 */
package cn.dorvebex.palmlib;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppResources;
import unnamed.HeaderBackClickListener;

public class BaseFragment extends Fragment {
	public String TAG = this.getClass().getName();
	
	public void setTextViewText(View layout, int tvId, String value) {
		final TextView tv = (TextView) layout.findViewById(tvId);
		if (tv != null) {
			tv.setText(value);
		}
	}

	public void setTextViewText(View layout, int tvId, int value) {
		final TextView tv = (TextView) layout.findViewById(tvId);
		if (tv != null) {
			tv.setText(value);
		}
	}
	
	/**
	 * 显示 Toast 消息
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		// getActivity() is null while the fragment is detached; the toast is dropped then rather
		// than built without a context.
		if (this.getActivity() != null) {
			Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		if (this.getActivity() != null) {
			Toast.makeText(this.getActivity(), resId, Toast.LENGTH_SHORT)
					.show();
		}
	}
	/**
	 * Sets the fixed classify title and shows the back arrow with a HeaderBackClickListener;
	 * unlike the text setter, this expects the layout to contain app_header_iv_left.
	 */
	public void setupHeader(View layout) {
		setTextViewText(layout, AppResources.ViewIds.app_header_tv_title,
				AppResources.string.header_title_tv_classify);
		ImageView back = (ImageView) layout.findViewById(AppResources.ViewIds.app_header_iv_left);
		back.setImageResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new HeaderBackClickListener(this));
	}
	public void hideSoftInput(InputMethodManager imm, View view){
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
