/*
 * Restarts the comment list from its first load: a fresh LoadTask in load_first mode is stored on
 * the activity and executed, replacing any previously stored task without cancelling it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class CommentListLoadClickListener
        implements View.OnClickListener
{
    final CommentListActivity activity;

    public CommentListLoadClickListener(CommentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        CommentListActivity.setLoadTask(this.activity, this.activity.new LoadTask("load_first"));
        CommentListActivity.getLoadTask(this.activity).execute();
    }
}
