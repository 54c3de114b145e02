/*
 * Click handler that closes the second forgot-password screen by calling finish on the
 * UserForgetPwdStep2Activity given to the constructor.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.account.activity.UserForgetPwdStep2Activity;

public class ForgetPwdStep2CloseListener implements View.OnClickListener
{
    final UserForgetPwdStep2Activity mActivity;
    public ForgetPwdStep2CloseListener(UserForgetPwdStep2Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        mActivity.finish();
    }
}
