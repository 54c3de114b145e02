/*
 * Replaces JavaScript alerts from the choice page with a native dialog that has one confirm
 * button. The dialog is stored on the fragment so that its dismiss listener can find and close it.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dorvebex.palmlib.meeting.fragment.InteractionChoiceFragment;

public class ChoiceWebChromeClient extends WebChromeClient {
    final InteractionChoiceFragment fragment;

    public ChoiceWebChromeClient(InteractionChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Each alert replaces the dialog reference held by the fragment.
        InteractionChoiceFragment.setLoadingDialog(fragment, DialogUtils.createAlertDialog(InteractionChoiceFragment.getHostActivity(fragment), null, message,
                "确定", new ChoiceAlertDismissListener(this)));

        InteractionChoiceFragment.getLoadingDialog(fragment).setCancelable(false);
        InteractionChoiceFragment.getLoadingDialog(fragment).show();

        // Confirming at once lets the page's script carry on without waiting for the user;
        // returning true stops WebView from showing its own alert.
        result.confirm();
        return true;
    }

}
