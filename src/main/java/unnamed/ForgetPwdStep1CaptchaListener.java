/*
 * Click handler that refreshes the captcha on the first forgot-password screen: it makes a new
 * code, stores it on the activity, then draws that stored code into the captcha image.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.account.activity.UserForgetPwdStep1Activity;

public class ForgetPwdStep1CaptchaListener implements View.OnClickListener
{
    final UserForgetPwdStep1Activity mActivity;
    public ForgetPwdStep1CaptchaListener(UserForgetPwdStep1Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The new code must be stored first, because the image below is drawn from the value read
        // back with getCaptchaCode, and ForgetPwdStep1NextListener compares user input with that
        // same stored value.
        UserForgetPwdStep1Activity.setCaptchaCode(mActivity, CaptchaTokenFactory.createToken(UserForgetPwdStep1Activity.getCaptchaLength()));
        // Width and height are converted from dp to pixels with the app context; the text size is
        // passed as given.
        UserForgetPwdStep1Activity.getCaptchaImage(mActivity).setImageBitmap(
                BitmapUtils.createCaptcha(
                        UserForgetPwdStep1Activity.getAppContext(mActivity),
                        AppUtils.dp2px(UserForgetPwdStep1Activity.getAppContext(mActivity), UserForgetPwdStep1Activity.getCaptchaWidth()),
                        AppUtils.dp2px(UserForgetPwdStep1Activity.getAppContext(mActivity), UserForgetPwdStep1Activity.getCaptchaHeight()),
                        UserForgetPwdStep1Activity.getCaptchaTextSize(),
                        1.0f,
                        UserForgetPwdStep1Activity.getCaptchaCode(mActivity)
                )
        );
    }
}
