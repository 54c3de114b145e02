/*
 * Builds two kinds of Dialog from inflated layouts and returns them unshown, so callers call
 * show() themselves. createMessageDialog2 starts from the inherited createDialog and fills a
 * title, a scrollable message and two buttons; createLotteryDialog uses a translucent style, a
 * fully opaque window and an image close button. Listeners are attached straight to the views, so
 * what each button does, including dismissing the dialog, is up to the caller.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogHelper extends DialogUtils{

	public static Dialog createMessageDialog2(Context context, String title, String message, String positiveButton,
			String negativeButton, View.OnClickListener confirmOnClickListener,
			View.OnClickListener cancelOnClickListener){
		
		Dialog dialog = createDialog(context);
		View viewout = LayoutInflater.from(context).inflate(AppResources.LayoutIds.mr_dialog_message, null);
		TextView tvTitle = (TextView) viewout
				.findViewById(AppResources.ViewIds.tv_title);
		TextView tvMessage = (TextView) viewout
				.findViewById(AppResources.ViewIds.tv_message);
		TextView tvConfirm = (TextView) viewout
				.findViewById(AppResources.ViewIds.tv_confirm);
		TextView tvCancel = (TextView) viewout
				.findViewById(AppResources.ViewIds.tv_cancel);

		// Empty or null text sets the view to GONE so the layout collapses instead of leaving a
		// blank row.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		} else {
			tvTitle.setVisibility(View.GONE);
		}

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
            // ScrollingMovementMethod lets a long message scroll inside its TextView rather than
            // stretching the dialog.
            tvMessage.setMovementMethod(new ScrollingMovementMethod());
        } else {
            tvMessage.setVisibility(View.GONE);
        }

		// An empty label keeps whatever text the layout already defines for the button.
		if (!TextUtils.isEmpty(positiveButton)) {
			tvConfirm.setText(positiveButton);
		}

		if (!TextUtils.isEmpty(negativeButton)) {
			tvCancel.setText(negativeButton);
		}

		// A null listener leaves that button with no click handler.
		tvConfirm.setOnClickListener(confirmOnClickListener);
		tvCancel.setOnClickListener(cancelOnClickListener);

		dialog.setContentView(viewout);
		return dialog;
	}
	
	public static Dialog createLotteryDialog(Context context,
			View.OnClickListener confirmOnClickListener,
			View.OnClickListener closeOnClickListener) {
		Dialog dialog = new Dialog(context, AppResources.StyleIds.dialog_translucent);
		
		Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Alpha 1.0 keeps the window content fully opaque even though the style is translucent.
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        // Width wraps the content while height keeps the value already present in the window
        // attributes.
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, lp.height);
        dialog.setCanceledOnTouchOutside(true);
		
		View viewout = LayoutInflater.from(context).inflate(AppResources.LayoutIds.mr_dialog_lottery_draw, null);
		ImageView ivClose = (ImageView) viewout
				.findViewById(AppResources.ViewIds.iv_close);
		TextView tvConfirm = (TextView) viewout
				.findViewById(AppResources.ViewIds.tv_confirm);
		ivClose.setOnClickListener(closeOnClickListener);
		tvConfirm.setOnClickListener(confirmOnClickListener);
		dialog.setContentView(viewout);
		return dialog;
	}
}
