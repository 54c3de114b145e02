/*
 * Click handler that closes the login screen: each click calls finish on the AccountLoginActivity
 * passed to the constructor.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.account.activity.AccountLoginActivity;

public class AccountLoginCloseListener implements View.OnClickListener
{
    final AccountLoginActivity mActivity;
    public AccountLoginCloseListener(AccountLoginActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        mActivity.finish();
    }
}
