/*
 * Handles a tap on one interaction row. Rows without an id show the no-interaction message and
 * stop. Other rows are passed to the fragment's listener and then recorded in history as a single
 * pair.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;

public class DrugSelectItemSelectListener implements AdapterView.OnItemClickListener {

    final RefExamineDrugSelectFragment fragment;

    public DrugSelectItemSelectListener(RefExamineDrugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        ExamineHistoryItem item = (ExamineHistoryItem) RefExamineDrugSelectFragment.getInteractionList(fragment).get(pos);
        // A null id gets the same message as an empty check, and the early return skips the
        // history record.
        if (item.getId() == null) {
            Toast.makeText(RefExamineDrugSelectFragment.getFragmentContext(fragment), R.string.tool_ref_examine_interaction_msg_1, Toast.LENGTH_SHORT).show();
            return;
        }
        RefExamineDrugSelectFragment.getListener(fragment).onInteractionSelected(item);
        RefExamineDrugSelectFragment.getDbHelper(fragment).recordInteraction(RefExamineDrugSelectFragment.getDrugList(fragment), item);
    }
}
