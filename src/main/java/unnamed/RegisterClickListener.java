/*
 * Moves from login to registration on a click. Any open login dialog is dismissed first, then the
 * register screen is started for a result with request code 0, which keeps it apart from the
 * forgotten-password screen's code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.UserRegisterActivity;
import cn.dorvebex.palmlib.account.fragment.UserLoginFragment;

public class RegisterClickListener implements View.OnClickListener {
    final UserLoginFragment fragment;

    public RegisterClickListener(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (UserLoginFragment.getLoginDialog(fragment) != null) {
            UserLoginFragment.getLoginDialog(fragment).dismiss();
        }
        Intent intent = new Intent(UserLoginFragment.getHostContext(fragment), UserRegisterActivity.class);
        fragment.startActivityForResult(intent, 0);
    }
}
