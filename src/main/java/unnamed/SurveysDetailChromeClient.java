/*
 * Shows a JavaScript alert from the survey page as a native dialog with one confirm button.
 * Tapping that button re-enables the submit button through SurveysDetailAlertClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorvebex.palmlib.fragment.SurveysDetailFragment;

public class SurveysDetailChromeClient extends WebChromeClient {
    final SurveysDetailFragment fragment;

    public SurveysDetailChromeClient(SurveysDetailFragment fragment) {
        this.fragment = fragment;
    }

    //处理Js的alert对话框
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message)
                .setPositiveButton("确定",new SurveysDetailAlertClickListener(this));
        // Back and outside touches cannot dismiss the dialog, so the button is the only way out
        // and the only way the submit button is re-enabled.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The result is confirmed at once, before the user taps, so the page's script continues
        // without waiting for the dialog.
        result.confirm();

        // Returning true tells the WebView the alert has been handled, so it shows no dialog of
        // its own.
        return true;
    }

}
