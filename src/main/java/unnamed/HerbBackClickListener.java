/*
 * Back button handler for the herb detail screen: a click finishes the activity it holds, which
 * returns to the previous screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;

public class HerbBackClickListener implements View.OnClickListener {
    final RefDrugDetailHerbActivity activity;

    public HerbBackClickListener(RefDrugDetailHerbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
