/*
 * Sends an authentication code to the mobile number typed in the first registration step. A new
 * SendAuthCodeTask is stored on the fragment and run with that number as its only argument.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserRegisterStep1Fragment;

public class RegisterCheckEmailListener implements View.OnClickListener {
    final UserRegisterStep1Fragment fragment;

    public RegisterCheckEmailListener(UserRegisterStep1Fragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        String mobile = UserRegisterStep1Fragment.getMobileView(fragment).getText().toString();
        // Empty input sends nothing. The text is not trimmed, so input made only of spaces still
        // passes.
        if (!TextUtils.isEmpty(mobile)) {
            UserRegisterStep1Fragment.setSendCodeTask(fragment, fragment.new SendAuthCodeTask(this));
            UserRegisterStep1Fragment.getSendCodeTask(fragment).execute(new String[]{mobile});
        }
    }
}
