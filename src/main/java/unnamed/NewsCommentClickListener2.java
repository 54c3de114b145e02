/*
 * Opens the comment list for the news item shown on the detail screen. It passes data type 12 and
 * the news id. Nothing opens until the news detail has loaded.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.broadcast.activity.BroadcastNewsDetailActivity;
import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class NewsCommentClickListener2 implements View.OnClickListener {

    final BroadcastNewsDetailActivity activity;

    public NewsCommentClickListener2(BroadcastNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (BroadcastNewsDetailActivity.getNewsDetail(activity) != null) {
            Bundle b = new Bundle();
            // The type and id are sent together as the extras that select which comments are
            // listed.
            b.putInt("data_type", 12);
            b.putLong("content_id", BroadcastNewsDetailActivity.getNewsId(activity));
            Intent i = new Intent(BroadcastNewsDetailActivity.getContext(activity), CommentListActivity.class);
            i.putExtras(b);
            activity.startActivity(i);
        }
    }
}
