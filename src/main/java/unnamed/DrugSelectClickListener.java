/*
 * Click handler that ignores the view and reports onSelectBack to the selection fragment's
 * listener.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;

public class DrugSelectClickListener implements View.OnClickListener {

    final RefExamineDrugSelectFragment fragment;

    public DrugSelectClickListener(RefExamineDrugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RefExamineDrugSelectFragment.getListener(fragment).onSelectBack();
    }
}
