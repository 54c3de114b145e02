/*
 * Passes the CustomEditText's clear callback to the search screen, so each reported clear runs the
 * activity's clearInput routine.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

import com.dravonex.common.widget.CustomEditText;

public class SearchEditRightClickListener implements CustomEditText.OnClearListener {
    final DicSearchIndexActivity activity;


    public SearchEditRightClickListener(DicSearchIndexActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClear() {
        DicSearchIndexActivity.clearInput(activity);
    }
}
