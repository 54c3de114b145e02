/*
 * Submits a new comment from the editor: any running submit task is cancelled, the keyboard
 * closed, and non-empty text packed into a CommentItem passed to startSubmit.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentSubmitClickListener
        implements View.OnClickListener
{
    final CommentEditActivity activity;

    public CommentSubmitClickListener(CommentEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Cancellation comes before the empty check, so a tap with empty text still stops an
        // in-flight submit.
        if (CommentEditActivity.getSubmitTask(this.activity) != null)
        {
            CommentEditActivity.getSubmitTask(this.activity).cancel(true);
            CommentEditActivity.setSubmitTask(this.activity, (CommentEditActivity.SubmitTask) null);
        }
        CommentEditActivity.closeKeyboard(this.activity, CommentEditActivity.getInputMethodManager(this.activity), CommentEditActivity.getContentEdit(this.activity));
        // Not trimmed here, so text of only spaces passes the empty check and is submitted.
        String content = CommentEditActivity.getContentEdit(this.activity).getText().toString();
        if (TextUtils.isEmpty(content))
        {
            CommentEditActivity.showToastMessage(this.activity, "内容不能为空!");
            return;
        }
        CommentItem comment = new CommentItem();
        comment.setStatus(CommentEditActivity.getContentType(this.activity));
        comment.setId(CommentEditActivity.getContentId(this.activity));
        comment.setParentId(CommentEditActivity.getContentSubId(this.activity));
        comment.setContent(content);
        CommentEditActivity.startSubmit(this.activity, comment);
    }
}
