/*
 * Dispatches positions from the account home share table: position 0 opens ShareActivity expecting
 * a result, position 1 opens CaptureActivity.
 */
package unnamed;

import android.content.Intent;

import br.com.dina.ui.widget.UITableView;

import cn.dorvebex.palmlib.account.activity.AccountHomeActivity;
import cn.dorvebex.palmlib.account.activity.CaptureActivity;
import cn.dorvebex.palmlib.account.activity.ShareActivity;

public class AccountHomeShareMenuListener implements UITableView.a {
    final AccountHomeActivity activity;

    public AccountHomeShareMenuListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        Intent intent;
        // Request code 300 lets the home activity recognise the return from ShareActivity;
        // CaptureActivity returns nothing, and any other position does nothing.
        switch (position) {
            case 0:
                intent = new Intent(AccountHomeActivity.getContext(activity), ShareActivity.class);
                activity.startActivityForResult(intent, 300);
                break;
            case 1:
                intent = new Intent(AccountHomeActivity.getContext(activity), CaptureActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
