/*
 * Click listener for the other section's title on the drug detail screen. It sets the drawable at
 * the start of that title from the current expanded flag and then flips the flag.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;

public class DrugDetailUnfoldListener implements View.OnClickListener {
	final RefDrugDetailChemActivity activity;

	public DrugDetailUnfoldListener(
			RefDrugDetailChemActivity detailActivity) {
		activity = detailActivity;
	}

	public void onClick(View view) {
		// The flag is read before toggleOtherExpanded flips it, so an expanded section gets the
		// unfold drawable and a folded one gets the fold drawable.
		if (RefDrugDetailChemActivity.isOtherExpanded(activity)) {
			RefDrugDetailChemActivity.getOtherTitle(activity)
					.setCompoundDrawablesWithIntrinsicBounds(
							activity.getResources().getDrawable(
									AppResources.Drawable.tool_ref_drug_detail_other_unfold), null, null, null);
		} else {
			RefDrugDetailChemActivity.getOtherTitle(activity)
					.setCompoundDrawablesWithIntrinsicBounds(
							activity.getResources().getDrawable(
									AppResources.Drawable.tool_ref_drug_detail_other_fold), null, null, null);
		}
		RefDrugDetailChemActivity.toggleOtherExpanded(activity);
	}
}
