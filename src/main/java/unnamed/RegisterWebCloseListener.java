/*
 * Finishes the UserRegisterWebActivity it was built with when the attached view is clicked,
 * closing the registration web screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.account.activity.UserRegisterWebActivity;

public class RegisterWebCloseListener implements View.OnClickListener {
    final UserRegisterWebActivity activity;

    public RegisterWebCloseListener(UserRegisterWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
