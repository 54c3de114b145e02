/*
 * Retries the first page load of the guideline list. Each click builds a new LoadTask with
 * "load_first" and the activity's page type, stores it on the activity and runs it, because an
 * AsyncTask can run only once.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineListActivity;

/**
 * 重新加载按钮点击事件
 */
public class ReloadClickListener implements View.OnClickListener {

    final GuidelineListActivity activity;

    public ReloadClickListener(GuidelineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GuidelineListActivity.setLoadTask(
                activity,
                activity.new LoadTask("load_first",
                        GuidelineListActivity.getPageType(activity)
                        .intValue()));
        GuidelineListActivity.getLoadTask(activity).execute();
    }
}
