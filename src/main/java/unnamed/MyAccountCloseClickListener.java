/*
 * Closes the account screen: clicking the bound view finishes the MyAccountActivity given at
 * construction.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyAccountActivity;

public class MyAccountCloseClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    public MyAccountCloseClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
