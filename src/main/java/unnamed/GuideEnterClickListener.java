/*
 * Handles the enter button on the guide pages: a logged-in user goes to HomeActivity after a
 * LogoutTask is started, anyone else goes to UserLoginActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.GuideActivity;
import cn.dorvebex.palmlib.account.activity.UserLoginActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;

public class GuideEnterClickListener implements View.OnClickListener {
    final GuideActivity.GuidePagerAdapter host;

    public GuideEnterClickListener(GuideActivity.GuidePagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (AppApplication.isLoggedIn()) {
            // LogoutTask (the session check) runs only for logged-in users.
            new LogoutTask(GuideActivity.getContext(host.activity)).execute();
            host.activity.startActivity(new Intent(GuideActivity.getContext(host.activity), HomeActivity.class));
        } else {
            host.activity.startActivity(new Intent(GuideActivity.getContext(host.activity), UserLoginActivity.class));
        }
        // The guide activity is finished in both branches, so back navigation does not return to
        // the guide pages.
        host.activity.finish();
    }
}
