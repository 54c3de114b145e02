package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;

public class CommentListSubmitClickListener
        implements View.OnClickListener
{
    final CommentListActivity activity;

    public CommentListSubmitClickListener(CommentListActivity paramCommentListActivity)
    {
        this.activity = paramCommentListActivity;
    }

    @Override
    public void onClick(View paramView)
    {
        if (TextUtils.isEmpty(CommentListActivity.getUserToken(this.activity)))
        {
            CommentListActivity.hideKeyboard(this.activity, CommentListActivity.getInputMethodManager(this.activity), CommentListActivity.getContentEdit(this.activity));
            Log.e(CommentListActivity.getLogTag(), "用户身份为空");
            CommentListActivity.showToastText(this.activity, "用户身份为空");
        }
        else
        {
            String str = CommentListActivity.getContentEdit(this.activity).getText().toString().trim();
            if (!TextUtils.isEmpty(str))
            {
                CommentListActivity.closeKeyboard(this.activity, CommentListActivity.getInputMethodManager(this.activity), CommentListActivity.getContentEdit(this.activity));
                CommentItem localCommentRequest = new CommentItem();
                localCommentRequest.setStatus(CommentListActivity.getDataType(this.activity));
                localCommentRequest.setId(CommentListActivity.getContentId(this.activity));
                localCommentRequest.setParentId(CommentListActivity.getContentSubId(this.activity));
                localCommentRequest.setContent(str);
                CommentListActivity.startReply(this.activity, localCommentRequest);
            }
        }
    }
}
