/*
 * Shows the account share screen: the back button closes it and the complete button hands off to
 * ShareSendClickListener, which works with the share text field. onCreate sets the layout and
 * creates the AccountMenuHelper before it finds the views and binds the listeners. That order
 * means both buttons exist when listeners are set and the helper is ready before any click. The
 * listener classes reach the private fields and methods through the public static accessors below.
 */
package cn.dorvebex.palmlib.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import unnamed.AccountMenuHelper;
import unnamed.AppResources;
import unnamed.ShareClickListener3;
import unnamed.ShareSendClickListener;

public class ShareActivity extends BaseAccountActivity {
	
	
	private Button backButton;
	private Button completeButton;
	private EditText shareInfoEdit;

	private AccountMenuHelper accountMenuHelper;

	// accessors used by the click listeners
	public static void requestClose(ShareActivity activity) {
		// Routes to the private closeActivity, which finishes the activity.
		activity.closeActivity();
	}

	public static void showMessage(ShareActivity activity, int resId) {
		activity.showToast(resId);
	}

	public static void showMessage(ShareActivity activity, String message) {
		activity.showToast(message);
	}

	public static EditText getShareInfoEdit(ShareActivity activity) {
		return activity.shareInfoEdit;
	}

	public static AccountMenuHelper getAccountMenuHelper(ShareActivity activity) {
		return activity.accountMenuHelper;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.account_share);
		accountMenuHelper=new AccountMenuHelper(this);
		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		shareInfoEdit=(EditText)findViewById(AppResources.ViewIds.et_share_info);
		completeButton=(Button)findViewById(AppResources.ViewIds.btn_complete);
		setHeaderTitle(AppResources.ViewIds.tv_header_title,
				AppResources.string.tv_header_account_share);
	}
	private void bindListeners() {
		backButton.setOnClickListener(new ShareClickListener3(this));
		completeButton.setOnClickListener(new ShareSendClickListener(this));
	}

	private void closeActivity() {
		this.finish();
	}
}
