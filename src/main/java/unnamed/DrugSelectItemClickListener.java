/*
 * Item click handler that ignores which row was tapped and scrolls the fragment's drug list view
 * back to its first row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;

public class DrugSelectItemClickListener implements AdapterView.OnItemClickListener {

    final RefExamineDrugSelectFragment fragment;

    public DrugSelectItemClickListener(RefExamineDrugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        RefExamineDrugSelectFragment.getDrugListView(fragment).setSelection(0);
    }
}
