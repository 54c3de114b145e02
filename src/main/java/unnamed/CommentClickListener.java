/*
 * Opens the comment list for the guideline shown in a detail activity. On click it fills a Bundle
 * with data type 2 and the guideline's id and sub id, then starts CommentListActivity with those
 * extras from the detail activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

/**
 * 评论按钮点击事件绑定
 */
public class CommentClickListener implements View.OnClickListener {

    final GuidelineDetailActivity activity;

    public CommentClickListener(GuidelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null guideline means the detail has not loaded yet, so the click is ignored.
        if (GuidelineDetailActivity.getGuideline(activity) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("data_type", 2);
            bundle.putLong("content_id", GuidelineDetailActivity.getGuidelineId(activity));
            bundle.putLong("content_sub_id", GuidelineDetailActivity.getGuidelineSubId(activity));
            Intent intent = new Intent(GuidelineDetailActivity.getContext(activity), CommentListActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
