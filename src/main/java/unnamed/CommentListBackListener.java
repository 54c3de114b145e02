package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class CommentListBackListener
        implements View.OnClickListener
{
    final CommentListActivity activity;

    public CommentListBackListener(CommentListActivity paramCommentListActivity)
    {
        this.activity = paramCommentListActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        this.activity.finish();
    }
}
