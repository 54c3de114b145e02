/*
 * Clickable text span for a related chemical drug. A click opens another RefDrugDetailChemActivity
 * and passes the relation's relationId as the "relationID" extra, so one detail screen stacks on
 * another for each link followed.
 */
package unnamed;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;

public class RefDrugChemLinkSpan extends ClickableSpan {
    final RefDrugDetailChemActivity activity;
    final DrugInfo relation;

    public RefDrugChemLinkSpan(RefDrugDetailChemActivity activity, DrugInfo relation) {
        this.activity = activity;
        this.relation = relation;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(RefDrugDetailChemActivity.getContext(activity), RefDrugDetailChemActivity.class);
        intent.putExtra("relationID", relation.relationId);
        activity.startActivity(intent);
    }
}
