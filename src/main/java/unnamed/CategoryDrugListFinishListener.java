/*
 * Click listener that finishes the category drug list activity it holds, whichever view fired the
 * click.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefCategoryDrugListActivity;

public class CategoryDrugListFinishListener implements View.OnClickListener {
	/**
	 * The activity closed on each click.
	 */
	final RefCategoryDrugListActivity activity;

	public CategoryDrugListFinishListener(
			RefCategoryDrugListActivity drugListActivity) {
		activity = drugListActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
