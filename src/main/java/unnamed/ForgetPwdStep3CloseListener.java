/*
 * Closes the step 3 screen by finishing the UserForgetPwdStep3Activity it was built with whenever
 * the attached view is clicked.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.account.activity.UserForgetPwdStep3Activity;

public class ForgetPwdStep3CloseListener implements View.OnClickListener {
    final UserForgetPwdStep3Activity activity;

    public ForgetPwdStep3CloseListener(UserForgetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
