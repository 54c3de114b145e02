/*
 * Shares the loaded guideline. It builds a link from either the guideline id or the sub id and
 * picks a title, then passes both to the activity's share dialog with type 2 and the guideline id.
 * Clicks do nothing until the guideline has loaded.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

/**
 * 分享按钮点击事件绑定
 */
public class ShareClickListener implements View.OnClickListener {

    final GuidelineDetailActivity activity;

    public ShareClickListener(GuidelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (GuidelineDetailActivity.getGuideline(activity) != null) {
            String url = "";
            // A sub type of 2 or more links to the viewsub path with the sub id; 0 or 1 links to
            // the main path with the guideline id.
            if (GuidelineDetailActivity.getGuideline(activity).getSubType() > 1) {
                url = "http://guide.app.example/guideline/viewsub/" + GuidelineDetailActivity.getGuidelineSubId(activity);
            } else {
                url = "http://guide.app.example/guideline/" + GuidelineDetailActivity.getGuidelineId(activity);
            }
            String text = GuidelineDetailActivity.getGuideline(activity).getTitle();
            // A null or empty title falls back to getTitleCn, which may itself be empty.
            if (TextUtils.isEmpty(text)) {
                text = GuidelineDetailActivity.getGuideline(activity).getTitleCn();
            }
            GuidelineDetailActivity.showDialogFor(activity, GuidelineDetailActivity.getContext(activity), text, url, 2, GuidelineDetailActivity.getGuidelineId(activity));
        }
    }
}
