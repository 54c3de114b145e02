package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentEditHideFaceListener
        implements View.OnClickListener
{
    final CommentEditActivity activity;

    public CommentEditHideFaceListener(CommentEditActivity paramCommentEditActivity)
    {
        this.activity = paramCommentEditActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        if (CommentEditActivity.getFaceGrid(this.activity).getVisibility() == 0)
            CommentEditActivity.getFaceGrid(this.activity).setVisibility(8);
    }
}
