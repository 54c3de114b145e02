/*
 * Advances registration from step 1 to step 2 on a click. Once the fragment validates its input,
 * this builds a UserInfo from the mobile, name and password fields. It then replaces the content
 * view with a step 2 fragment that receives that UserInfo and the typed auth code.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UserRegisterStep1Fragment;
import cn.dorvebex.palmlib.account.fragment.UserRegisterStep2Fragment;

public class RegisterStep1NextListener implements View.OnClickListener {
    final UserRegisterStep1Fragment fragment;

    public RegisterStep1NextListener(UserRegisterStep1Fragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (UserRegisterStep1Fragment.validateInput(fragment)) {
            UserRegisterStep1Fragment.hideKeyboard(fragment, view);
            // A new UserInfo replaces any earlier one, so pressing next again starts from a fresh
            // object each time.
            UserRegisterStep1Fragment.setUserInfo(fragment, new UserInfo());
            UserRegisterStep1Fragment.getUserInfo(fragment).mobile = UserRegisterStep1Fragment.getMobileView(fragment).getText().toString();
            UserRegisterStep1Fragment.getUserInfo(fragment).name = UserRegisterStep1Fragment.getNameView(fragment).getText().toString();
            UserRegisterStep1Fragment.getUserInfo(fragment).password = UserRegisterStep1Fragment.getPasswordView(fragment).getText().toString();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            UserRegisterStep2Fragment step2Fragment = UserRegisterStep2Fragment.newInstance(UserRegisterStep1Fragment.getUserInfo(fragment), UserRegisterStep1Fragment.getAuthCodeView(fragment).getText().toString());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(AppResources.Id.content, step2Fragment);
            // Putting this replace on the back stack lets step 2's back button, which pops the
            // back stack, return to step 1.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
