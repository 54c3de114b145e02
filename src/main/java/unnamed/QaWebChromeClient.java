/*
 * Shows JavaScript alerts from the qa page as a native dialog with one confirm button. The dialog
 * is stored on the fragment so its dismiss listener can close it.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorvebex.palmlib.meeting.fragment.InteractionQAFragment;

public class QaWebChromeClient extends WebChromeClient {
    final InteractionQAFragment fragment;

    public QaWebChromeClient(InteractionQAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        InteractionQAFragment.setLoadingDialog(fragment, DialogUtils.createAlertDialog(InteractionQAFragment.getHostContext(fragment), null, message,
                "确定", new QaAlertDismissListener(this)));
        // The back key and outside taps cannot close the dialog; only its button can.
        InteractionQAFragment.getLoadingDialog(fragment).setCancelable(false);
        InteractionQAFragment.getLoadingDialog(fragment).show();

        // Confirming at once lets the script continue; returning true stops WebView from showing
        // its own alert.
        result.confirm();
        return true;
    }

}
