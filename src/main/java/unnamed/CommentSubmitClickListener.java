package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;

public class CommentSubmitClickListener
        implements View.OnClickListener
{
    final CommentEditActivity activity;

    public CommentSubmitClickListener(CommentEditActivity paramCommentEditActivity)
    {
        this.activity = paramCommentEditActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        if (CommentEditActivity.getSubmitTask(this.activity) != null)
        {
            CommentEditActivity.getSubmitTask(this.activity).cancel(true);
            CommentEditActivity.setSubmitTask(this.activity, (CommentEditActivity.SubmitTask) null);
        }
        CommentEditActivity.closeKeyboard(this.activity, CommentEditActivity.getInputMethodManager(this.activity), CommentEditActivity.getContentEdit(this.activity));
        String str = CommentEditActivity.getContentEdit(this.activity).getText().toString();
        if (TextUtils.isEmpty(str))
        {
            CommentEditActivity.showToastMessage(this.activity, "内容不能为空!");
            return;
        }
        CommentItem localCommentRequest = new CommentItem();
        localCommentRequest.setStatus(CommentEditActivity.getContentType(this.activity));
        localCommentRequest.setId(CommentEditActivity.getContentId(this.activity));
        localCommentRequest.setParentId(CommentEditActivity.getContentSubId(this.activity));
        localCommentRequest.setContent(str);
        CommentEditActivity.startSubmit(this.activity, localCommentRequest);
    }
}
