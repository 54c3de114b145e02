/*
 * Finishes the search activity on click. Nothing is dismissed or saved first.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

public class SearchFinishClickListener implements View.OnClickListener{
    final DicSearchIndexActivity activity;
    public SearchFinishClickListener(DicSearchIndexActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
