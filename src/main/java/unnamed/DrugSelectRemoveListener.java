/*
 * Confirm button of the remove-drug dialog for one list position. After cancelling the dialog it
 * acts by list size. With one drug it leaves the screen, and with two it removes one and shows the
 * remaining drug's interactions in place of the examine button. Otherwise it only removes the
 * drug, and the adapter is refreshed in every case.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;

public class DrugSelectRemoveListener implements DialogInterface.OnClickListener {

    final RefExamineDrugSelectFragment fragment;
    final int position;

    public DrugSelectRemoveListener(RefExamineDrugSelectFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // With a single drug nothing is removed from the list before leaving.
        if (RefExamineDrugSelectFragment.getDrugList(fragment).size() == 1) {
            RefExamineDrugSelectFragment.getListener(fragment).onSelectBack();
        } else if (RefExamineDrugSelectFragment.getDrugList(fragment).size() == 2) {
            RefExamineDrugSelectFragment.getDrugList(fragment).remove(position);
            // After removal from a two-item list, the remaining drug is always at index 0.
            DrugInfo drug = (DrugInfo) RefExamineDrugSelectFragment.getDrugList(fragment).get(0);
            RefExamineDrugSelectFragment.showInteractions(fragment, drug.drugId, drug.nameView);
            RefExamineDrugSelectFragment.getInteractionLayout(fragment).setVisibility(View.VISIBLE);
            RefExamineDrugSelectFragment.getExamineButton(fragment).setVisibility(View.GONE);
        } else {
            RefExamineDrugSelectFragment.getDrugList(fragment).remove(position);
        }
        RefExamineDrugSelectFragment.getReviewAdapter(fragment).notifyDataSetChanged();
    }
}
