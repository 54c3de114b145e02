/*
 * Reloads the guideline on the detail screen by running a new CollectTask built from its guideline
 * id, subject id and sub type. Clicks do nothing until the guideline has loaded.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

/**
 * 刷新按钮事件绑定
 */
public class RefreshClickListener implements View.OnClickListener {

    final GuidelineDetailActivity activity;

    public RefreshClickListener(GuidelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (GuidelineDetailActivity.getGuideline(activity) != null) {
            // An earlier task is cancelled, with interruption allowed, before the new one replaces
            // it, so the activity holds only the latest task.
            if (GuidelineDetailActivity.getCollectTask(this.activity) != null)
                GuidelineDetailActivity.getCollectTask(activity).cancel(true);
            GuidelineDetailActivity.setCollectTask(activity,
                    activity.new CollectTask(GuidelineDetailActivity.getGuideline(activity).getGuidelineId(), GuidelineDetailActivity.getGuideline(activity).getSubjectId(),
                            GuidelineDetailActivity.getGuideline(activity).getSubType()));
            GuidelineDetailActivity.getCollectTask(activity).execute();
        }
    }
}
