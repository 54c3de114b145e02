/*
 * Background part of the herb detail load. It reads the drug id from the launch intent's
 * "relationID" extra and loads that drug and the other sections. It then sends empty message 0 to
 * the activity's handler, so rendering happens there.
 */
package unnamed;

import android.os.Bundle;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;

public class HerbDetailLoader implements Runnable {
    final RefDrugDetailHerbActivity activity;

    public HerbDetailLoader(RefDrugDetailHerbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = activity.getIntent().getExtras();
        // Without extras, the id already on the activity is kept. A missing key makes getInt
        // return its default of 0.
        if (bundle != null) {
            RefDrugDetailHerbActivity.setDrugId(activity, bundle.getInt("relationID"));
        }
        RefDrugDetailHerbActivity.loadDrug(activity, RefDrugDetailHerbActivity.getDrugId(activity));
        RefDrugDetailHerbActivity.addOtherSections(activity);
        RefDrugDetailHerbActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
