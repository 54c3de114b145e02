/*
 * Closes the integral rules screen by finishing the IntegralRulesActivity passed to the
 * constructor whenever the bound view is clicked.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.IntegralRulesActivity;

public class IntegralRulesCloseClickListener implements View.OnClickListener {
    final IntegralRulesActivity activity;

    public IntegralRulesCloseClickListener(IntegralRulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
