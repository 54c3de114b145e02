/*
 * Dialog button listener tied to the activity's custom chrome client. Whichever button it is
 * attached to, it confirms the JsResult, so the waiting page script continues with a positive
 * answer.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;

public class JsConfirmListener2 implements DialogInterface.OnClickListener {
    final MessageDetailActivity.CustomChromeClient  owner;
    final JsResult result;

    public JsConfirmListener2(MessageDetailActivity.CustomChromeClient  _owner, final JsResult _result) {
        owner = _owner;
        result = _result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
