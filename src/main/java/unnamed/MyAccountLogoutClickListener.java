/*
 * Logs the user out from the account screen and returns to HomeActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.account.activity.MyAccountActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;

public class MyAccountLogoutClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    public MyAccountLogoutClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The user is cleared before HomeActivity is started.
        AppApplication.clearUser();
        Intent intent = new Intent(MyAccountActivity.getContext(activity), HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomeActivity in the task,
        // and the is_logout extra marks this start as coming from logout.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_logout", true);
        intent.putExtras(bundle);
        MyAccountActivity.getContext(activity).startActivity(intent);
        activity.finish();
    }
}
