/*
 * When the dialog button is clicked, confirms the pending JavaScript dialog result, so the page's
 * script continues as if the user had accepted. Which button was clicked is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;

public class ReaderJsConfirmListener implements DialogInterface.OnClickListener {
    final DicReaderIndexActivity.ReaderChromeClient chromeClient;
    final JsResult result;

    public ReaderJsConfirmListener(final DicReaderIndexActivity.ReaderChromeClient chromeClient,final JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
