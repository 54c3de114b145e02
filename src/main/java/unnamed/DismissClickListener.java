/*
 * Dismisses the login fragment's dialog on a click. The null check makes the click do nothing when
 * no dialog exists yet.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserLoginFragment;

public class DismissClickListener implements View.OnClickListener {
    final UserLoginFragment fragment;

    public DismissClickListener(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (UserLoginFragment.getLoginDialog(fragment) != null) {
            UserLoginFragment.getLoginDialog(fragment).dismiss();
        }
    }
}
