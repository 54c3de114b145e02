/*
 * Screen for changing the account email. It shows the stored email from AppPrefs.userConfig, or a
 * tip string when none is stored, beside a field for the new address. The back and confirm buttons
 * get listener objects that receive this fragment. Through the static accessors they reach the
 * new-email field, the AccountMenuHelper and the host's EmailUpdateListener. The host activity
 * must implement that interface, which onAttach checks before any view exists, and closeAndRestore
 * leaves the screen.
 */
package cn.dorvebex.palmlib.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.dorvebex.palmlib.BaseFragment;

import unnamed.AccountMenuHelper;
import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.UpdEmailClickListener;
import unnamed.UpdEmailSubmitListener;

/**
 * 编辑邮箱信息界面
 * 
 */
public class UpdEmailFragment extends BaseFragment {	
	private Button backButton;
	private Button confirmButton;
	private EditText currentEmailView;
	private EditText newEmailView;
	private AccountMenuHelper userService;
	/**
	 * The host activity, cast in onAttach; listeners reach it through getListener.
	 */
	private EmailUpdateListener listener;

	// 供事件监听器类调用的静态访问方法
	public static void closeAndRestore(UpdEmailFragment fragment) {
		fragment.closeAndRestore();
	}

	public static EditText getNewEmailView(UpdEmailFragment fragment) {
		return fragment.newEmailView;
	}

	public static AccountMenuHelper getUserService(UpdEmailFragment fragment) {
		return fragment.userService;
	}

	public static EmailUpdateListener getListener(UpdEmailFragment fragment) {
		return fragment.listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.Layout.account_fm_edit_email,
				container, false);

		userService = new AccountMenuHelper(this.getActivity());

		backButton = (Button) v.findViewById(AppResources.Id.btn_header_left);
		backButton
				.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		this.currentEmailView = (EditText) v
				.findViewById(AppResources.Id.et_cur_email);
		// Falls back to the tip text when "user.email" has no stored value.
		this.currentEmailView.setText(AppPrefs.userConfig.getString(
				"user.email",
				this.getText(
						AppResources.string.account_hm_edit_email_tv_cur_email_tip).toString()));
				
		this.newEmailView = (EditText) v.findViewById(AppResources.Id.et_new_email);
		this.confirmButton = (Button) v.findViewById(AppResources.Id.btn_confirm);
		//设置标题栏文字信息
		this.setTextViewText(v, AppResources.Id.tv_header_title, 
				AppResources.string.tv_header_account_home_upd_email);
		
		this.setListeners();
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement EmailUpdateListener fails attachment with a
			// ClassCastException that names the activity.
			this.listener = (UpdEmailFragment.EmailUpdateListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}	

	private void setListeners() {
		this.backButton.setOnClickListener(new UpdEmailClickListener(this));
		this.confirmButton.setOnClickListener(new UpdEmailSubmitListener(this));
	}

	/**
	 * Hides the keyboard for the new-email field and then pops this screen off the back stack. It
	 * then shows the account container again if the activity has one; a missing container is
	 * skipped.
	 */
	private void closeAndRestore() {
		AppUtils.hideKeyboard(
				(InputMethodManager) this.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE), this.newEmailView);
		this.getFragmentManager().popBackStack();
		View container = this.getActivity().findViewById(
				AppResources.Id.ll_my_account_container);
		if (container != null) {
			container.setVisibility(View.VISIBLE);
		}
	}

	public interface EmailUpdateListener {
		public void onEmailUpdated();
	}

}
