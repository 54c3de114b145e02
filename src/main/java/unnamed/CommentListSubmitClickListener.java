/*
 * Submits a reply from the comment list's input box: with no user token it hides the keyboard,
 * logs and shows a toast; otherwise non-empty trimmed text is packed into a CommentItem and handed
 * to the activity's startReply.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class CommentListSubmitClickListener
        implements View.OnClickListener
{
    final CommentListActivity activity;

    public CommentListSubmitClickListener(CommentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (TextUtils.isEmpty(CommentListActivity.getUserToken(this.activity)))
        {
            CommentListActivity.hideKeyboard(this.activity, CommentListActivity.getInputMethodManager(this.activity), CommentListActivity.getContentEdit(this.activity));
            Log.e(CommentListActivity.getLogTag(), "用户身份为空");
            CommentListActivity.showToastText(this.activity, "用户身份为空");
        }
        else
        {
            String content = CommentListActivity.getContentEdit(this.activity).getText().toString().trim();
            // Text is trimmed first, so input of only spaces is dropped without any message.
            if (!TextUtils.isEmpty(content))
            {
                CommentListActivity.closeKeyboard(this.activity, CommentListActivity.getInputMethodManager(this.activity), CommentListActivity.getContentEdit(this.activity));
                CommentItem comment = new CommentItem();
                // The item's status comes from the activity's data type, its id from the content
                // id and its parent id from the content sub id.
                comment.setStatus(CommentListActivity.getDataType(this.activity));
                comment.setId(CommentListActivity.getContentId(this.activity));
                comment.setParentId(CommentListActivity.getContentSubId(this.activity));
                comment.setContent(content);
                CommentListActivity.startReply(this.activity, comment);
            }
        }
    }
}
