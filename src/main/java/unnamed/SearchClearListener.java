/*
 * Empties the reader index screen's URL input when the custom edit text's clear control is used.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;

import com.dravonex.common.widget.CustomEditText;

public class SearchClearListener implements CustomEditText.OnClearListener {
    final DicReaderIndexActivity activity;

    public SearchClearListener(DicReaderIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        DicReaderIndexActivity.getUrlInput(this.activity).setText("");
    }
}
