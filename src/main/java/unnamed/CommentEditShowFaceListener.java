package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentEditShowFaceListener
        implements View.OnClickListener
{
    final CommentEditActivity activity;

    public CommentEditShowFaceListener(CommentEditActivity paramCommentEditActivity)
    {
        this.activity = paramCommentEditActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        CommentEditActivity.hideKeyboard(this.activity, CommentEditActivity.getInputMethodManager(this.activity), CommentEditActivity.getContentEdit(this.activity));
        if (CommentEditActivity.getFaceGrid(this.activity).getVisibility() == 8)
            CommentEditActivity.getFaceGrid(this.activity).setVisibility(0);
    }
}
