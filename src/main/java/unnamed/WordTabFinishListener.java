/*
 * Finishes the word tab activity on click. Nothing is cleared or saved first.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordTabActivity;

public class WordTabFinishListener implements View.OnClickListener{
    final DicWordTabActivity activity;

    public WordTabFinishListener(final DicWordTabActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
