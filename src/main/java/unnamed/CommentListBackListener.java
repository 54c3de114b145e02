/*
 * Click handler that finishes the comment list activity it was constructed with, ignoring the
 * clicked view.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class CommentListBackListener
        implements View.OnClickListener
{
    final CommentListActivity activity;

    public CommentListBackListener(CommentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
