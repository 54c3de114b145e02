/*
 * Row click handler for the interaction result list. It takes the ExamineHistoryItem at the
 * clicked position in the fragment's list and passes it to the fragment's listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugResultFragment;

public class DrugResultItemClickListener implements AdapterView.OnItemClickListener {

    final RefExamineDrugResultFragment fragment;

    public DrugResultItemClickListener(RefExamineDrugResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ExamineHistoryItem item = (ExamineHistoryItem) RefExamineDrugResultFragment.getDrugs(fragment).get(position);
        RefExamineDrugResultFragment.getListener(fragment).onDrugItemClick(item);
    }
}
