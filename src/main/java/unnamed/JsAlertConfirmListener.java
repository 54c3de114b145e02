/*
 * OK button listener for the JavaScript alert dialog. Confirming the JsResult lets the WebView
 * resume the page script that was waiting on the alert.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final MessageDetailChromeClient owner;
    final JsResult result;

    JsAlertConfirmListener(MessageDetailChromeClient _owner, JsResult _result) {
        owner = _owner;
        result = _result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
