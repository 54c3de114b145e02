/*
 * Shares the news item shown on the detail screen, choosing a web page URL by the screen's data
 * type.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;

public class NewsProgressClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    public NewsProgressClickListener(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    public void onClick(View v) {
        if (NewsDetailActivity.getNewsItem(this.activity) != null) {
            String title = NewsDetailActivity.getNewsItem(this.activity).getTitle();
            // Type 1 builds an info-progress page URL and calls shareNews, and type 3 builds a
            // case-article page URL and calls shareNewsAlt; content id 42 with type 1 gives
            // ".../info-progress/show-42.html". Any other type does nothing.
            if (NewsDetailActivity.getDataType(this.activity) == 1) {
                String shareUrl = "http://info.example/all/info-progress/show-" + NewsDetailActivity.getContentId(this.activity) + ".html";
                NewsDetailActivity.shareNews(this.activity, NewsDetailActivity.getContext(this.activity), title, shareUrl, 1, NewsDetailActivity.getContentId(this.activity));
            } else if (NewsDetailActivity.getDataType(this.activity) == 3) {
                String shareUrl = "http://clinic.example/all/case-article/show-" + NewsDetailActivity.getContentId(this.activity) + ".html";
                NewsDetailActivity.shareNewsAlt(this.activity, NewsDetailActivity.getContext(this.activity), title, shareUrl, 3, NewsDetailActivity.getContentId(this.activity));
            }
        }
    }
}
