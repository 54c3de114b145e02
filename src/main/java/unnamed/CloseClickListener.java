/*
 * Closes the guideline list screen: a click finishes the GuidelineListActivity given at
 * construction.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineListActivity;

/**
 * 关闭按钮点击事件
 */
public class CloseClickListener implements View.OnClickListener {

    final GuidelineListActivity activity;

    public CloseClickListener(GuidelineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
