/*
 * Swaps the left drawable of the "other" section's title on each click, then flips the expanded
 * state. When the section is currently expanded, the unfold icon is shown; otherwise the fold icon
 * is shown.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;

public class HerbFoldClickListener implements View.OnClickListener {
    final RefDrugDetailHerbActivity activity;

    public HerbFoldClickListener(RefDrugDetailHerbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RefDrugDetailHerbActivity.isExpanded(activity)) {
            RefDrugDetailHerbActivity.getOtherTitleView(activity).setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.tool_ref_drug_detail_other_unfold), null, null, null);
        } else {
            RefDrugDetailHerbActivity.getOtherTitleView(activity).setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(R.drawable.tool_ref_drug_detail_other_fold), null, null, null);
        }
        // The state is toggled after the icon is chosen. Example: expanded true sets the unfold
        // icon and leaves expanded false.
        RefDrugDetailHerbActivity.toggleExpanded(activity);
    }
}
