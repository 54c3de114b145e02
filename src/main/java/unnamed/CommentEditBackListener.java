package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentEditBackListener
        implements View.OnClickListener
{
    final CommentEditActivity activity;

    public CommentEditBackListener(CommentEditActivity paramCommentEditActivity)
    {
        this.activity = paramCommentEditActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        this.activity.finish();
    }
}
