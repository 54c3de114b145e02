/*
 * Each click restarts the countdown from resendSeconds and replaces the activity's ResendCodeTask.
 * Any earlier task is cancelled first, then a new one is created, stored through setResendTask and
 * executed with no arguments. Repeated clicks therefore never leave an older task uncancelled.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.account.activity.UserForgetPwdStep2Activity;

public class ForgetPwdStep2SendCodeListener implements View.OnClickListener {
    final UserForgetPwdStep2Activity activity;

    public ForgetPwdStep2SendCodeListener(UserForgetPwdStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserForgetPwdStep2Activity.setCountdown(this.activity, UserForgetPwdStep2Activity.resendSeconds);
        if (UserForgetPwdStep2Activity.getResendTask(this.activity) != null) {
            UserForgetPwdStep2Activity.getResendTask(this.activity).cancel(true);
        }
        UserForgetPwdStep2Activity.setResendTask(this.activity, this.activity.new ResendCodeTask());
        UserForgetPwdStep2Activity.getResendTask(this.activity).execute(new String[0]);
    }
}
