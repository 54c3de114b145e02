/*
 * Maps row positions from the account home navigation table to the screen each row opens, all
 * launched from the AccountHomeActivity given at construction.
 */
package unnamed;

import android.content.Intent;

import br.com.dina.ui.widget.UITableView;

import cn.dorvebex.palmlib.account.activity.AccountHomeActivity;
import cn.dorvebex.palmlib.account.activity.IntegralRulesActivity;
import cn.dorvebex.palmlib.account.activity.MyCacheActivity;
import cn.dorvebex.palmlib.account.activity.MyDownloadActivity;
import cn.dorvebex.palmlib.account.activity.MyIntegral2Activity;
import cn.dorvebex.palmlib.account.activity.MyMarkActivity;

public class AccountHomeNavMenuListener implements UITableView.a {
    final AccountHomeActivity activity;

    public AccountHomeNavMenuListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        Intent intent;
        // Positions 0 and 1 use startActivityForResult with codes 200 and 201, so the home
        // activity can react when those screens return; positions 2 to 4 start without a result,
        // and positions outside 0 to 4 are ignored.
        switch (position) {
            case 0:
                intent = new Intent(AccountHomeActivity.getContext(activity), MyMarkActivity.class);
                activity.startActivityForResult(intent, 200);
                break;
            case 1:
                intent = new Intent(AccountHomeActivity.getContext(activity), MyDownloadActivity.class);
                activity.startActivityForResult(intent, 201);
                break;
            case 2:
                intent = new Intent(AccountHomeActivity.getContext(activity), MyIntegral2Activity.class);
                activity.startActivity(intent);
                break;
            case 3:
                intent = new Intent(AccountHomeActivity.getContext(activity), IntegralRulesActivity.class);
                activity.startActivity(intent);
                break;
            case 4:
                intent = new Intent(AccountHomeActivity.getContext(activity), MyCacheActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
