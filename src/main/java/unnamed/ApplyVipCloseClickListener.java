/*
 * Closes the VIP application screen by finishing the ApplyVipActivity supplied at construction
 * whenever the bound view is clicked.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.ApplyVipActivity;

public class ApplyVipCloseClickListener implements View.OnClickListener {
    final ApplyVipActivity activity;

    public ApplyVipCloseClickListener(ApplyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
