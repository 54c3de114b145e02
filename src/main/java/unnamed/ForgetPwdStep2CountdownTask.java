/*
 * Runnable that advances the countdown on the second forgot-password screen once per run and then
 * reposts itself on the activity's handler.
 */
package unnamed;

import cn.dorvebex.android.account.activity.UserForgetPwdStep2Activity;

public class ForgetPwdStep2CountdownTask implements Runnable
{
    final UserForgetPwdStep2Activity mActivity;

    public ForgetPwdStep2CountdownTask(UserForgetPwdStep2Activity activity)
    {
        mActivity = activity;
    }

    @Override public void run()
    {
        UserForgetPwdStep2Activity.tickCountdown(mActivity);
        // Reposting keeps it ticking every 1000 ms until the callback is removed from that
        // handler; nothing in this class stops it.
        UserForgetPwdStep2Activity.getHandler(mActivity).postDelayed(this, 1000);
    }
}
