/*
 * Click handler that swaps the keyboard for the emoticon grid in the comment editor.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentEditShowFaceListener
        implements View.OnClickListener
{
    final CommentEditActivity activity;

    public CommentEditShowFaceListener(CommentEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The keyboard is hidden on every click, while the grid is made visible only from GONE, so
        // an INVISIBLE grid stays hidden.
        CommentEditActivity.hideKeyboard(this.activity, CommentEditActivity.getInputMethodManager(this.activity), CommentEditActivity.getContentEdit(this.activity));
        if (CommentEditActivity.getFaceGrid(this.activity).getVisibility() == View.GONE)
            CommentEditActivity.getFaceGrid(this.activity).setVisibility(View.VISIBLE);
    }
}
