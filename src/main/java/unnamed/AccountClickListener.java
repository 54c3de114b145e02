/*
 * Opens the account home screen when the bound view is clicked. It uses request code 4, the same
 * code HomeMenuClickListener2 uses for its account entry, so the home activity's result handling
 * treats both the same way.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.AccountHomeActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;

public class AccountClickListener implements View.OnClickListener {

    final HomeActivity activity;

    public AccountClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(HomeActivity.getActivityContext(activity),
                AccountHomeActivity.class);
        activity.startActivityForResult(i, 4);
    }

}
