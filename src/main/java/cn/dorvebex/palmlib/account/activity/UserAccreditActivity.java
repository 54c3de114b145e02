/*
 * Hosts the accreditation screen, where a grant number is entered and submitted. onCreate opens
 * the user status store, then finds the views and binds the back and activate listeners. The
 * listener classes read the grant number field, the store and the context through the public
 * static accessors. They report results through showMessage or showNotice, which all end in the
 * same base toast.
 */
package cn.dorvebex.palmlib.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dorvebex.palmlib.BaseActivity;

import unnamed.AccountApi;
import unnamed.AccreditBackClickListener;
import unnamed.AccreditSubmitClickListener;
import unnamed.AppResources;
import unnamed.UserStatusManager;

// 授权activity
public class UserAccreditActivity extends BaseActivity {
	private static final String TAG = UserAccreditActivity.class
			.getSimpleName();
	private Button backButton;
	private Button activateButton;
	private EditText grantNumberEdit;
	private AccountApi apiClient;
	private UserStatusManager userDb;
	/**
	 * The activity itself is stored here, not the application context. The same object is handed
	 * to AccountApi and UserStatusManager.
	 */
	private Context appContext;

	// accessors used by the click listeners
	public static EditText getGrantNumberEdit(UserAccreditActivity activity) {
		return activity.grantNumberEdit;
	}

	public static void showMessage(UserAccreditActivity activity, int resId) {
		activity.showToast(resId);
	}

	public static void showMessage(UserAccreditActivity activity, String message) {
		activity.showToast(message);
	}

	public static UserStatusManager getUserDb(UserAccreditActivity activity) {
		return activity.userDb;
	}

	/**
	 * Same effect as showMessage with a resource id: the resource string is shown as a toast.
	 */
	public static void showNotice(UserAccreditActivity activity, int resId) {
		activity.showToast(resId);
	}

	public static Context getAppContext(UserAccreditActivity activity) {
		return activity.appContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.account_user_accredit);
		appContext = this;
		apiClient = new AccountApi(appContext);
		// 初始化数据库连接
		try {
			// If the store cannot be opened, the error is logged and toasted but onCreate goes on,
			// so userDb stays null and getUserDb hands null to the listeners.
			userDb = new UserStatusManager(appContext);
		} catch (Exception e) {
			String error = getText(AppResources.string.msg_load_user_db_error)
					.toString();
			Log.e(TAG, error);
			this.showToast(error);
		}
		backButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		backButton
				.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		activateButton = (Button) findViewById(AppResources.ViewIds.btn_activate);
		grantNumberEdit = (EditText) findViewById(AppResources.ViewIds.et_grant_number);
		setHeaderTitle(AppResources.ViewIds.tv_header_title,
				AppResources.string.tv_header_title_accredit);
		// Runs last because it dereferences backButton and activateButton, which are only set by
		// the findViewById calls above.
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new AccreditBackClickListener(this));

		activateButton.setOnClickListener(new AccreditSubmitClickListener(this));
	}
}
