/*
 * Ends the "more" screen when its close button is tapped.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicMoreActivity;

public class MoreCloseClickListener implements View.OnClickListener {
    final DicMoreActivity activity;

    public MoreCloseClickListener(DicMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
