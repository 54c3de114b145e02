package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a single-button message dialog from the game_dialog_ar layout.
 */
public class MessageDialog extends DialogUtils {

    /**
     * @param ctx the context
     * @param message dialog message
     * @param positiveLabel confirm button label
     * @param negativeLabel cancel button label
     * @param confirmListener confirm button listener
     * @param cancelListener cancel button listener
     * @return dialog
     * @Description create style of message dialog
     */
    public static Dialog createMessageDialog(final Context ctx, final String message, final String positiveLabel, final String negativeLabel,
                                             final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        Dialog dlg = createDialog(ctx);
        View dialogView = LayoutInflater.from(ctx).inflate(AppResources.LayoutIds.game_dialog_ar, null);
        TextView tvMessage = (TextView) dialogView.findViewById(AppResources.ViewIds.tv_message);
        TextView tvConfirm = (TextView) dialogView.findViewById(AppResources.ViewIds.tv_confirm);
        // A null or empty message hides the text view entirely (GONE, taking no space).
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
            // Scrolling movement lets a long message scroll inside the text view instead of
            // stretching the dialog.
            tvMessage.setMovementMethod(new ScrollingMovementMethod());
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        // With a null or empty label, the text from the layout stays on the button.
        if (!TextUtils.isEmpty(positiveLabel)) {
            tvConfirm.setText(positiveLabel);
        }
        // The confirm listener is attached even if null; passing null clears any click handling.
        tvConfirm.setOnClickListener(confirmListener);
        dlg.setContentView(dialogView);

        return dlg;
    }

}
