package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class CommentListLoadMoreItemClickListener implements AdapterView.OnItemClickListener
{
    final CommentListActivity activity;

    public CommentListLoadMoreItemClickListener(CommentListActivity paramCommentListActivity)
    {
        this.activity = paramCommentListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        if ((CommentListActivity.getCommentAdapter(this.activity).isShowFooter()) && (paramInt == -1 + CommentListActivity.getCommentAdapter(this.activity).getCount()))
        {
            CommentListActivity.setLoadMoreText(this.activity, (TextView)paramAdapterView.findViewById(AppResources.Id.tv_load_more));
            CommentListActivity.getLoadMoreText(this.activity).setVisibility(8);
            CommentListActivity.setLoadMoreLayout(this.activity, (LinearLayout)paramAdapterView.findViewById(AppResources.Id.layout_loading_more));
            CommentListActivity.getLoadMoreLayout(this.activity).setVisibility(0);
            CommentListActivity.setLoadTask(this.activity, this.activity.new LoadTask("load_more"));
            CommentListActivity.getLoadTask(this.activity).execute();
        }
    }
}
