/*
 * Shows the bundled help page in the reader web view whenever the search text becomes empty. The
 * before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;

public class SearchTextWatcher2 implements TextWatcher {
    final DicReaderIndexActivity activity;

    public SearchTextWatcher2(DicReaderIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null or zero-length text, for example after the clear control empties the input, loads
        // the help page again.
        if (s == null || s.length() == 0) {
            DicReaderIndexActivity.getReaderWebView(this.activity).loadUrl("file:///android_asset/tool_dic/dic_read_help.html");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
