/*
 * Only when the activity's input check passes, cancels any ResetPasswordTask still held by the
 * activity, then stores a new one and executes it with no arguments. When the check fails, no task
 * is created or cancelled.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.account.activity.UserForgetPwdStep3Activity;

public class ForgetPwdStep3SubmitListener implements View.OnClickListener {
    final UserForgetPwdStep3Activity activity;

    public ForgetPwdStep3SubmitListener(UserForgetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (UserForgetPwdStep3Activity.isInputValid(this.activity)) {
            if (UserForgetPwdStep3Activity.getResetTask(this.activity) != null) {
                UserForgetPwdStep3Activity.getResetTask(this.activity).cancel(true);
            }
            UserForgetPwdStep3Activity.setResetTask(this.activity, this.activity.new ResetPasswordTask());
            UserForgetPwdStep3Activity.getResetTask(this.activity).execute(new String[0]);
        }
    }
}
