/*
 * When the activity reports a valid auth code, starts UserForgetPwdStep3Activity with the user
 * name and auth code as extras. Otherwise the click does nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.android.account.activity.UserForgetPwdStep2Activity;
import cn.dorvebex.android.account.activity.UserForgetPwdStep3Activity;

public class ForgetPwdStep2NextListener implements View.OnClickListener {
    final UserForgetPwdStep2Activity activity;

    public ForgetPwdStep2NextListener(UserForgetPwdStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (UserForgetPwdStep2Activity.isAuthCodeValid(this.activity)) {
            Bundle bundle = new Bundle();
            bundle.putString("user_name", UserForgetPwdStep2Activity.getUserName(this.activity));
            bundle.putString("auth_code", UserForgetPwdStep2Activity.getAuthCode(this.activity));
            // Started for a result with request code 0, so step 3's outcome comes back to the step
            // 2 activity.
            Intent intent = new Intent(UserForgetPwdStep2Activity.getAppContext(this.activity), UserForgetPwdStep3Activity.class);
            intent.putExtras(bundle);
            this.activity.startActivityForResult(intent, 0);
        }
    }
}
