package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class CommentListLoadClickListener
        implements View.OnClickListener
{
    final CommentListActivity activity;

    public CommentListLoadClickListener(CommentListActivity paramCommentListActivity)
    {
        this.activity = paramCommentListActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        CommentListActivity.setLoadTask(this.activity, this.activity.new LoadTask("load_first"));
        CommentListActivity.getLoadTask(this.activity).execute();
    }
}
