/*
 * Click handler for the next step of password recovery: it stores the trimmed account on the
 * activity, checks that account and captcha are filled and that the captcha matches, then starts a
 * fresh CheckUserTask.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.android.account.activity.UserForgetPwdStep1Activity;

public class ForgetPwdStep1NextListener implements View.OnClickListener
{
    final UserForgetPwdStep1Activity mActivity;
    public ForgetPwdStep1NextListener(UserForgetPwdStep1Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        //获取用户输入账号
        UserForgetPwdStep1Activity.setUserName(mActivity, UserForgetPwdStep1Activity.getUserNameEdit(mActivity).getText().toString().trim());
        //验证码
        String captchaCode = UserForgetPwdStep1Activity.getCaptchaEdit(mActivity).getText().toString().trim();
        //预校验
        if(TextUtils.isEmpty(UserForgetPwdStep1Activity.getUserName(mActivity)))
        {
            UserForgetPwdStep1Activity.showMessage(mActivity, "请输入手机号或邮箱");
            return;
        }
        if(TextUtils.isEmpty(captchaCode))
        {
            UserForgetPwdStep1Activity.showHint(mActivity, "请输入验证码");
            return;
        }
        // The comparison ignores case, so the stored code typed in the other case also passes;
        // each failed check shows its own kind of message and returns before any task is created.
        if(!captchaCode.equalsIgnoreCase(UserForgetPwdStep1Activity.getCaptchaCode(mActivity)))
        {
            UserForgetPwdStep1Activity.showWarning(mActivity, "验证码不正确");
            return;
        }

        // An earlier task is cancelled before its field is replaced, so only the newest task stays
        // referenced by the activity.
        if(UserForgetPwdStep1Activity.getCheckTask(mActivity) != null)
            UserForgetPwdStep1Activity.getCheckTask(mActivity).cancel(true);
        UserForgetPwdStep1Activity.setCheckTask(mActivity, mActivity.new CheckUserTask());
        // A new task object is created for each click and started with an empty argument array.
        UserForgetPwdStep1Activity.getCheckTask(mActivity).execute(new String[0]);
    }
}
