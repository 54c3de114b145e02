/*
 * Closes the account home screen: clicking the bound view calls finish() on the
 * AccountHomeActivity passed to the constructor.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.AccountHomeActivity;

public class AccountHomeCloseClickListener implements View.OnClickListener {
    final AccountHomeActivity activity;

    public AccountHomeCloseClickListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
