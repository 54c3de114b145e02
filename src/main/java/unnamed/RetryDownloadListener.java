/*
 * Handles the retry button of a download dialog. It dismisses the activity's dialog, if any, then
 * starts the download with the content id and item key fixed when the listener was created.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

/**
 * 重试按钮点击事件
 */
public class RetryDownloadListener implements View.OnClickListener {

    final long contentId;
    final String itemKey;
    final GuidelineDetailActivity activity;

    public RetryDownloadListener(GuidelineDetailActivity activity, long id, String key) {
        this.activity = activity;
        contentId = id;
        itemKey = key;
    }

    @Override
    public void onClick(View view) {
        if (GuidelineDetailActivity.getDialog(activity) != null)
            GuidelineDetailActivity.getDialog(activity).dismiss();
        GuidelineDetailActivity.startDownload(activity, view, contentId, itemKey);
    }
}
