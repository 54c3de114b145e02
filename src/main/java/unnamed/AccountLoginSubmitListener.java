/*
 * Click handler for the login button: it reads the account and password fields, shows a message
 * and stops if either is empty, and otherwise asks the login activity to start logging in.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.android.account.activity.AccountLoginActivity;

public class AccountLoginSubmitListener implements View.OnClickListener
{
    final AccountLoginActivity mActivity;
    public AccountLoginSubmitListener(AccountLoginActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String userName = AccountLoginActivity.getUserIdEdit(mActivity).getText().toString();
        String userPass = AccountLoginActivity.getPasswordEdit(mActivity).getText().toString();

        // The text is not trimmed, so a field holding only spaces passes this check.
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPass))
        {
            AccountLoginActivity.showMessage(mActivity, "康源账号、密码不能为空!");
            return;
        }
        AccountLoginActivity.triggerLogin(mActivity);
    }
}
