/*
 * Returns to the first registration step by popping the fragment manager's back stack, which
 * undoes the replace that step 1 added there.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserRegisterStep2Fragment;

public class RegisterStep2BackListener implements View.OnClickListener {
    final UserRegisterStep2Fragment fragment;

    public RegisterStep2BackListener(UserRegisterStep2Fragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
