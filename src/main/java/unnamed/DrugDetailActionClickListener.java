package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugDetailFragment;

/**
 * Forwards the tap to the fragment's listener as onDetailBack; the clicked view is ignored.
 */
public class DrugDetailActionClickListener implements View.OnClickListener {

    final RefExamineDrugDetailFragment fragment;

    public DrugDetailActionClickListener(RefExamineDrugDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RefExamineDrugDetailFragment.getListener(fragment).onDetailBack();
    }
}
