/*
 * Click handler that finishes the comment editing activity it was constructed with, ignoring the
 * clicked view.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentEditBackListener
        implements View.OnClickListener
{
    final CommentEditActivity activity;

    public CommentEditBackListener(CommentEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
