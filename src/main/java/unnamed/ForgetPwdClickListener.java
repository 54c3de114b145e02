/*
 * Opens the forgotten-password screen from the login fragment on a click. It is started for a
 * result with request code 1, which is distinct from the code 0 that the register listener uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.UserForgetPwdActivity;
import cn.dorvebex.palmlib.account.fragment.UserLoginFragment;

public class ForgetPwdClickListener implements View.OnClickListener {
    final UserLoginFragment fragment;

    public ForgetPwdClickListener(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(UserLoginFragment.getHostContext(fragment), UserForgetPwdActivity.class);
        fragment.startActivityForResult(intent, 1);
    }
}
