/*
 * Delays searching while the user types. When the capture helper is enabled, each text change
 * removes any pending message 1 from the search handler and queues a new one for 500 ms later. For
 * example, changes at 0, 200 and 400 ms leave a single message, which fires at 900 ms.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

public class SearchTextWatcher3 implements TextWatcher {
    final DicSearchIndexActivity activity;

    public SearchTextWatcher3(DicSearchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (DicSearchIndexActivity.getCaptureHelper(activity).enabled) {
            DicSearchIndexActivity.getSearchHandler(activity).removeMessages(1);
            DicSearchIndexActivity.getSearchHandler(activity).sendMessageDelayed(DicSearchIndexActivity.getSearchHandler(activity).obtainMessage(1), 500);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
