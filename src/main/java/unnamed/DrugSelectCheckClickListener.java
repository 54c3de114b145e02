/*
 * Runs an interaction check on the selected drugs. Pairs are built through the fragment's database
 * helper. Zero pairs show a message, one pair goes straight to the listener, and several pairs
 * open a result list fragment. After any non-empty result, the check is recorded in history.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugResultFragment;
import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;

import java.util.List;

public class DrugSelectCheckClickListener implements View.OnClickListener {

    final RefExamineDrugSelectFragment fragment;

    public DrugSelectCheckClickListener(RefExamineDrugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        List interactions = RefExamineDrugSelectFragment.getDbHelper(fragment).buildInteractionPairs(RefExamineDrugSelectFragment.getDrugList(fragment));
        // Null and empty are handled alike, and the early return means nothing is recorded in
        // history.
        if (interactions == null || interactions.size() == 0) {
            Toast.makeText(RefExamineDrugSelectFragment.getFragmentContext(fragment), R.string.tool_ref_examine_interaction_msg_1, Toast.LENGTH_SHORT).show();
            return;
        }
        if (interactions.size() == 1) {
            RefExamineDrugSelectFragment.getListener(fragment).onInteractionSelected((ExamineHistoryItem)interactions.get(0));
        } else {
            RefExamineDrugResultFragment resultFragment = RefExamineDrugResultFragment.newInstance(interactions);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            RefExamineDrugSelectFragment.applyAnimations(fragment, transaction);
            transaction.add(R.id.fl_container, resultFragment, RefExamineDrugResultFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
        // A null interaction asks for a record that covers the whole drug list rather than a
        // single pair.
        RefExamineDrugSelectFragment.getDbHelper(fragment).recordInteraction(RefExamineDrugSelectFragment.getDrugList(fragment),null);
    }
}
