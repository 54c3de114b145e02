/*
 * Asks the login fragment to show its login dialog when clicked. This listener does no dialog
 * setup of its own.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserLoginFragment;

public class LoginClickListener implements View.OnClickListener {
    final UserLoginFragment fragment;

    public LoginClickListener(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        UserLoginFragment.showLoginDialog(fragment);
    }
}
