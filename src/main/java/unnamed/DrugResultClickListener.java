/*
 * Click handler that ignores the clicked view and reports onBackClicked to the result fragment's
 * listener.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugResultFragment;

public class DrugResultClickListener implements View.OnClickListener {
    final RefExamineDrugResultFragment fragment;
    public DrugResultClickListener(RefExamineDrugResultFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        RefExamineDrugResultFragment.getListener(fragment).onBackClicked();
    }
}
