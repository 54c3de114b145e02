package unnamed;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;

/**
 * The adapter's delete callback, which passes the row position unchanged to the fragment's
 * deleteDrug.
 */
public class DrugSelectCallback implements ExamineDrugAdapter.OnItemDeleteListener {

    final RefExamineDrugSelectFragment fragment;

    public DrugSelectCallback(RefExamineDrugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemDelete(final int position) {
        fragment.deleteDrug(position);
    }
}
