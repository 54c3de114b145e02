/*
 * Click handler that hides the emoticon grid of the comment editor; it sets GONE only when the
 * grid is currently VISIBLE, so an INVISIBLE grid is left as is.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentEditHideFaceListener
        implements View.OnClickListener
{
    final CommentEditActivity activity;

    public CommentEditHideFaceListener(CommentEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (CommentEditActivity.getFaceGrid(this.activity).getVisibility() == View.VISIBLE)
            CommentEditActivity.getFaceGrid(this.activity).setVisibility(View.GONE);
    }
}
