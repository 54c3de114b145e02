/*
 * Adapter delete callback that passes the row position unchanged to the selection fragment's
 * requestDeleteDrug.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;

public class DrugSelectCallback implements ExamineDrugDeleteAdapter.OnItemDeleteListener {

    final RefExamineDrugSelectFragment fragment;

    public DrugSelectCallback(RefExamineDrugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(final int position) {
        RefExamineDrugSelectFragment.requestDeleteDrug(fragment, position);
    }
}
