/*
 * Clickable text span for a related herb. Clicking it opens a new RefDrugDetailHerbActivity with
 * the relation's relationId in the "relationID" extra, the key that HerbDetailLoader reads. The
 * linked drug then opens on top of the current screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;

public class HerbRelationSpan extends ClickableSpan {
    final RefDrugDetailHerbActivity activity;
    final HerbDetailInfo relation;

    public HerbRelationSpan(RefDrugDetailHerbActivity activity, HerbDetailInfo relation) {
        this.activity = activity;
        this.relation = relation;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putInt("relationID", relation.relationId);
        Intent intent = new Intent(RefDrugDetailHerbActivity.getContext(activity), RefDrugDetailHerbActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
