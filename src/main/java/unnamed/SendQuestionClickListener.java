/*
 * Send button handler for the user QA screen. It builds a QaAnswer from the reply box text and
 * submits it through a new reply task.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.android.mr.activity.UserQAListActivity;

public class SendQuestionClickListener implements View.OnClickListener {
    final UserQAListActivity activity;

    public SendQuestionClickListener(UserQAListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = UserQAListActivity.getReplyEdit(activity).getText().toString().trim();
        // The text is trimmed first, so a reply of only spaces counts as empty: nothing is sent
        // and the keyboard stays open.
        if (!TextUtils.isEmpty(content)) {
            //hide keyboard
            activity.hidenSoftInput(UserQAListActivity.getInputMethodManager(activity), UserQAListActivity.getReplyEdit(activity));
            //拼装content
            QaAnswer answer = new QaAnswer();
            // The answer takes the activity's message id and the userInfo of its mr object as
            // author.
            answer.answerId = UserQAListActivity.getMessageId(activity);
            answer.author = UserQAListActivity.getMr(activity).userInfo;
            answer.qaContent = content;
            // Any earlier submission still running is cancelled before the task field is replaced.
            if (UserQAListActivity.getReplyTask(activity) != null) {
                UserQAListActivity.getReplyTask(activity).cancel(true);
            }
            UserQAListActivity.setReplyTask(activity, activity.new ReplySubmitTask());
            UserQAListActivity.getReplyTask(activity).execute(answer);
        }
    }
}
