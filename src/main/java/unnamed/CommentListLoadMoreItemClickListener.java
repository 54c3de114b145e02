/*
 * Turns a tap on the comment list's footer row into a load-more request.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class CommentListLoadMoreItemClickListener implements AdapterView.OnItemClickListener
{
    final CommentListActivity activity;

    public CommentListLoadMoreItemClickListener(CommentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Acts only when the adapter shows a footer and the tap is on its last row, e.g. position
        // 10 of 11 rows; other taps are ignored.
        if ((CommentListActivity.getCommentAdapter(this.activity).isShowFooter()) && (position == -1 + CommentListActivity.getCommentAdapter(this.activity).getCount()))
        {
            // Hides the load-more text and shows the loading layout, both looked up from the list
            // and stored on the activity, before starting a load_more task.
            CommentListActivity.setLoadMoreText(this.activity, (TextView)parent.findViewById(AppResources.Id.tv_load_more));
            CommentListActivity.getLoadMoreText(this.activity).setVisibility(View.GONE);
            CommentListActivity.setLoadMoreLayout(this.activity, (LinearLayout)parent.findViewById(AppResources.Id.layout_loading_more));
            CommentListActivity.getLoadMoreLayout(this.activity).setVisibility(View.VISIBLE);
            CommentListActivity.setLoadTask(this.activity, this.activity.new LoadTask("load_more"));
            CommentListActivity.getLoadTask(this.activity).execute();
        }
    }
}
