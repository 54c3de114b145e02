/*
 * Runnable that loads the drug named by the intent's relationID extra into the detail activity,
 * refreshes the other items and then sends empty message 0 to the activity's handler.
 */
package unnamed;

import android.content.Intent;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;

public class DrugDetailLoader implements Runnable {
	final RefDrugDetailChemActivity activity;

	public DrugDetailLoader(
			RefDrugDetailChemActivity detailActivity) {
		activity = detailActivity;
	}

	public void run() {
		Intent intent = this.activity.getIntent();
		// A missing relationID extra gives id 0.
		RefDrugDetailChemActivity.setDrugId(activity,
				Integer.valueOf(intent.getIntExtra("relationID", 0)));
		RefDrugDetailChemActivity.loadDrug(activity,
				RefDrugDetailChemActivity.getDrugId(activity));
		RefDrugDetailChemActivity.refreshOtherItems(activity);
		// Sent after loading and refreshing, so the handler sees the loaded drug.
		RefDrugDetailChemActivity.getHandler(activity).sendEmptyMessage(0);
	}
}
