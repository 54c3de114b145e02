/*
 * Closes registration on a click by finishing the activity that hosts the first registration step.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserRegisterStep1Fragment;

public class FinishClickListener2 implements View.OnClickListener {
    final UserRegisterStep1Fragment fragment;

    public FinishClickListener2(UserRegisterStep1Fragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        UserRegisterStep1Fragment.getHostActivity(fragment).finish();
    }
}
