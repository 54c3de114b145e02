/*
 * Starts a CollectTask for the loaded news item's content id on each click, cancelling any earlier
 * task first; clicks are ignored until the detail activity holds a news item.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;

public class NewsRefreshClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    public NewsRefreshClickListener(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    public void onClick(View v) {
        if (NewsDetailActivity.getNewsItem(this.activity) != null) {
            if (NewsDetailActivity.getCollectTask(this.activity) != null) {
                NewsDetailActivity.getCollectTask(this.activity).cancel(true);
            }
            // The new task replaces the old one in the activity, so getCollectTask refers to the
            // newest.
            NewsDetailActivity.setCollectTask(this.activity, this.activity.new CollectTask(NewsDetailActivity.getNewsItem(this.activity).contentId));
            NewsDetailActivity.getCollectTask(this.activity).execute();
        }
    }
}
