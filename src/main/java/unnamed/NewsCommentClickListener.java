/*
 * Opens the comment list for the news item shown on the detail screen, passing its data type and
 * content id as the "data_type" and "content_id" extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;

public class NewsCommentClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    public NewsCommentClickListener(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    public void onClick(View v) {
        // Clicks are ignored while the detail activity holds no news item.
        if (NewsDetailActivity.getNewsItem(this.activity) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("data_type", NewsDetailActivity.getDataType(this.activity));
            bundle.putLong("content_id", NewsDetailActivity.getContentId(this.activity));
            Intent intent = new Intent(NewsDetailActivity.getContext(this.activity), CommentListActivity.class);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
