/*
 * Hides the soft keyboard for the touched view on any touch in the second registration step.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserRegisterStep2Fragment;

public class RegisterStep2TouchListener implements View.OnTouchListener {

    final UserRegisterStep2Fragment fragment;

    public RegisterStep2TouchListener(UserRegisterStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UserRegisterStep2Fragment.dismissKeyboard(
                fragment,
                UserRegisterStep2Fragment.getInputMethodManager(fragment),
                v
        );
        // Returning false leaves the touch unconsumed, so the view still gets its normal click and
        // focus handling after the keyboard is dismissed.
        return false;
    }
}
