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
        // Removing the only drug leaves the selection screen instead of emptying the list.
        if (fragment.drugs.size() == 1) {
            fragment.listener.onSelectBack();
        } else if (fragment.drugs.size() == 2) {
            fragment.drugs.remove(position);
            Drug drug = (Drug) fragment.drugs.get(0);
            fragment.loadInteractions(drug.id, drug.name);
            fragment.interactionLayout.setVisibility(View.VISIBLE);
            fragment.examineButton.setVisibility(View.GONE);
        } else {
            fragment.drugs.remove(position);
        }
        // This runs in every branch, including the one that navigates back.
        fragment.reviewAdapter.notifyDataSetChanged();
    }
}
