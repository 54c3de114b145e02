/*
 * Opens the detail screen for a tapped row of related news. Only the item's id is passed, as a
 * long extra under "newsid", so the detail screen loads everything else from that id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsDetailActivity;
import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsListActivity;

public class NewsListItemClickListener2 implements AdapterView.OnItemClickListener {

    final BroadcastNewsListActivity activity;

    public NewsListItemClickListener2(BroadcastNewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        // 第 0 行是列表头
        if (position != 0) {
            // Position 0 is skipped as the header, so row positions map one lower into
            // relatedNews; position 1 reads index 0.
            NewsItem2 item = (NewsItem2) BroadcastNewsListActivity.getListData(activity).relatedNews.get(position - 1);
            // A null entry opens nothing.
            if (item != null) {
                Bundle b = new Bundle();
                b.putLong("newsid", item.id);
                Intent i = new Intent(BroadcastNewsListActivity.getContext(activity), BroadcastNewsDetailActivity.class);
                i.putExtras(b);
                activity.startActivity(i);
            }
        }
    }
}
