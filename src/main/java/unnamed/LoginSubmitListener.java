/*
 * Submits the login dialog. It hides the keyboard for both input fields, reads the trimmed user
 * name and password, and starts a new LoginTask that the fragment holds.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserLoginFragment;

public class LoginSubmitListener implements View.OnClickListener {
    final UserLoginFragment fragment;

    public LoginSubmitListener(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        AppUtils.hideKeyboard(UserLoginFragment.getInputMethodManager(fragment), UserLoginFragment.getUserNameView(fragment));
        AppUtils.hideKeyboard(UserLoginFragment.getInputMethodManager(fragment), UserLoginFragment.getPasswordView(fragment));
        String userName = UserLoginFragment.getUserNameView(fragment).getText().toString().trim();
        String pwd = UserLoginFragment.getPasswordView(fragment).getText().toString().trim();
        // Blank or whitespace-only input in either field ends the click with no task started and
        // no message.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            // Any earlier task is cancelled before being replaced, so the fragment tracks only the
            // task from the latest submit.
            if (UserLoginFragment.getLoginTask(fragment) != null) {
                UserLoginFragment.getLoginTask(fragment).cancel(true);
            }
            UserLoginFragment.setLoginTask(fragment, fragment.new LoginTask((LoginClickListener) null));
            UserLoginFragment.getLoginTask(fragment).execute(new String[0]);
        }
    }
}
