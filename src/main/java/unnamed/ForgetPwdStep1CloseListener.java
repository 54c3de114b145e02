/*
 * Click handler that closes the first forgot-password screen by calling finish on the
 * UserForgetPwdStep1Activity given to the constructor.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.account.activity.UserForgetPwdStep1Activity;

public class ForgetPwdStep1CloseListener implements View.OnClickListener
{
    final UserForgetPwdStep1Activity mActivity;
    public ForgetPwdStep1CloseListener(UserForgetPwdStep1Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        mActivity.finish();
    }
}
