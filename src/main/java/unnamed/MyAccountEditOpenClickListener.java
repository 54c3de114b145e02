/*
 * Opens the account edit screen from the account screen when the bound view is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyAccountActivity;
import cn.dorvebex.palmlib.account.activity.MyAccountEditActivity;

public class MyAccountEditOpenClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    public MyAccountEditOpenClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(MyAccountActivity.getContext(activity), MyAccountEditActivity.class);
        // Request code 0 lets MyAccountActivity receive the edit screen's result when it closes.
        activity.startActivityForResult(intent, 0);
    }
}
