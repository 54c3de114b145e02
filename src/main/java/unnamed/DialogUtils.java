/*
 * Builds untitled dialogs from inflated layouts: createDialog prepares the window, and the message
 * and alert builders fill a layout's title, message and button views before attaching it. Empty
 * texts hide the title or message view, empty button texts keep the layout's own text, and dialogs
 * come back unshown for the caller to show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class DialogUtils {

	public static Dialog createDialog(Context context) {
		Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// requestFeature must run before any content is set, which is why both builders call
		// createDialog before setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		window.setAttributes(lp);
		// Width wraps the content while the height keeps whatever the window attributes already
		// hold.
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, lp.height);
		// Touching outside cancels the dialog; the button handling here never dismisses it, so the
		// passed listeners must.
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/**
	 * 自定义消息 Dialog
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param confirmTxt
	 * @param cancelTxt
	 * @param confirm
	 * @param cancel
	 * @return
	 */
	public static Dialog createMessageDialog(Context context, String title, String msg, 
			String confirmTxt, String cancelTxt, View.OnClickListener confirm, View.OnClickListener cancel) {

		Dialog _dialog = createDialog(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the root's layout_ attributes are not applied.
		View view = inflater.inflate(AppResources.LayoutIds.dialog_message, null);

		if (TextUtils.isEmpty(title)) {
			((TextView) view.findViewById(AppResources.ViewIds.tv_title)).setVisibility(View.GONE);
		} else {
			((TextView) view.findViewById(AppResources.ViewIds.tv_title)).setText(title);
		}

		if (TextUtils.isEmpty(msg)) {
			((TextView) view.findViewById(AppResources.ViewIds.tv_message)).setVisibility(View.GONE);
		} else {
			((TextView) view.findViewById(AppResources.ViewIds.tv_message)).setText(msg);
		}

		TextView confirmVew = (TextView) view.findViewById(AppResources.ViewIds.tv_confirm);
		TextView cancelVew = (TextView) view.findViewById(AppResources.ViewIds.tv_cancel);

		if (!TextUtils.isEmpty(confirmTxt)) {
			confirmVew.setText(confirmTxt);
		}

		if (!TextUtils.isEmpty(cancelTxt)) {
			cancelVew.setText(cancelTxt);
		}

		// Set even when null; a null listener leaves that button doing nothing on click.
		confirmVew.setOnClickListener(confirm);
		cancelVew.setOnClickListener(cancel);

		_dialog.setContentView(view);

		return _dialog;
	}

	/**
	 * 只有确认按钮的提示 Dialog
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param confirmTxt
	 * @param confirm
	 * @return
	 */
	public static Dialog createAlertDialog(Context context, String title, String msg, String confirmTxt,
			View.OnClickListener confirm) {

		Dialog dialog = createDialog(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Same flow as the message dialog, but this layout has only a confirm button.
		View view = inflater.inflate(AppResources.LayoutIds.dialog_alert, null);

		TextView titleView = (TextView) view.findViewById(AppResources.ViewIds.tv_title);
		TextView messageView = (TextView) view.findViewById(AppResources.ViewIds.tv_message);

		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}

		if (TextUtils.isEmpty(msg)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(msg);
		}

		TextView confirmVew = (TextView) view.findViewById(AppResources.ViewIds.tv_confirm);

		if (!TextUtils.isEmpty(confirmTxt)) {
			confirmVew.setText(confirmTxt);
		}

		// As with the message dialog, the confirm listener must dismiss the dialog itself.
		confirmVew.setOnClickListener(confirm);

		dialog.setContentView(view);

		return dialog;
	}

}
