/*
 * Handles row positions from a UITableView on the account home screen by launching a follow-up
 * activity.
 */
package unnamed;

import android.content.Intent;

import br.com.dina.ui.widget.UITableView;

import cn.dorvebex.palmlib.account.activity.AccountHomeActivity;
import cn.dorvebex.palmlib.account.activity.MyAccountActivity;

public class AccountHomeMenuListener implements UITableView.a {
    final AccountHomeActivity activity;

    public AccountHomeMenuListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        Intent intent;
        // Only position 0 is handled: it opens MyAccountActivity with request code 100, so the
        // result comes back to the home activity; any other position does nothing.
        switch (position) {
            case 0:
                intent = new Intent(AccountHomeActivity.getContext(activity), MyAccountActivity.class);
                activity.startActivityForResult(intent, 100);
                break;
        }
    }
}
