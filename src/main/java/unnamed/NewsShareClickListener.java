/*
 * Shares the shown news item. It builds a page address by appending the news id and ".html" to a
 * fixed prefix, then passes it with the title, the fixed value 1 and the news id to the activity's
 * share routine. Nothing happens before the detail loads.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsDetailActivity;

public class NewsShareClickListener implements View.OnClickListener {

    final BroadcastNewsDetailActivity activity;

    public NewsShareClickListener(BroadcastNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (BroadcastNewsDetailActivity.getNewsDetail(activity) != null) {
            String data_title = BroadcastNewsDetailActivity.getNewsDetail(activity).title;
            String data_url = "http://news.portal.example/all/info-progress/show-" + BroadcastNewsDetailActivity.getNewsId(activity) + ".html";
            BroadcastNewsDetailActivity.shareNews(activity, BroadcastNewsDetailActivity.getContext(activity), data_title, data_url, 1, BroadcastNewsDetailActivity.getNewsId(activity));
        }
    }
}
