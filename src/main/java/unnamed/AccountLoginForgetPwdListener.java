/*
 * Click handler that opens the first forgot-password screen from the login activity, using the
 * context that activity exposes through getLoginContext.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.android.account.activity.UserForgetPwdStep1Activity;

public class AccountLoginForgetPwdListener implements View.OnClickListener
{
    final AccountLoginActivity mActivity;
    public AccountLoginForgetPwdListener(AccountLoginActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(AccountLoginActivity.getLoginContext(mActivity), UserForgetPwdStep1Activity.class);
        // Request code 1 differs from the 0 used by AccountLoginRegisterListener, so results
        // coming back to the login activity can be told apart by code.
        mActivity.startActivityForResult(intent, 1);
    }
}
