/*
 * Closes the account edit screen by finishing the MyAccountEditActivity supplied at construction
 * whenever the bound view is clicked.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyAccountEditActivity;

public class MyAccountEditCloseClickListener implements View.OnClickListener {
    final MyAccountEditActivity activity;

    public MyAccountEditCloseClickListener(MyAccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
