/*
 * Click handler that opens the registration web screen from the login activity, first hiding the
 * soft keyboard for both the account and password fields.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.android.account.activity.UserRegisterWebActivity;

public class AccountLoginRegisterListener implements View.OnClickListener
{
    final AccountLoginActivity mActivity;
    public AccountLoginRegisterListener(AccountLoginActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtils.hideKeyboard(AccountLoginActivity.getInputMethodManager(mActivity), AccountLoginActivity.getUserIdEdit(mActivity));
        AppUtils.hideKeyboard(AccountLoginActivity.getInputMethodManager(mActivity), AccountLoginActivity.getPasswordEdit(mActivity));

        Intent intent = new Intent(AccountLoginActivity.getLoginContext(mActivity), UserRegisterWebActivity.class);
        // Started for a result with request code 0, distinct from the 1 used by
        // AccountLoginForgetPwdListener.
        mActivity.startActivityForResult(intent, 0);
    }
}
