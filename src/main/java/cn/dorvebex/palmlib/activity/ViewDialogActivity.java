/*
 * Shows a title-less screen with an alert dialog whose title and content come from intent extras.
 * Its button, "确定" ("OK"), closes it through DialogCloseListener. Without extras, only the layout
 * appears.
 */
package cn.dorvebex.palmlib.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import cn.dorvebex.palmlib.BaseActivity;

import unnamed.AppResources;
import unnamed.DialogCloseListener;
import unnamed.DialogUtils;

public class ViewDialogActivity extends BaseActivity {

	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//requestWindowFeature() 必须在 setContentView() 之前调用
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(AppResources.LayoutIds.view_dialog);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing "title" or "content" extra reaches the dialog as null.
			dialog = DialogUtils.createAlertDialog(this, extras.getString("title"), extras.getString("content"), "确定", new DialogCloseListener(this));
			dialog.show();
		}
	}

	/**********************************************************************
	 * 销毁此activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog is dismissed before the activity's window goes away, so it does not leak.
		if (dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
}
