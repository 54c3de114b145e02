package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;

/**
 * Click listener that finishes the drug detail activity it holds; the clicked view is ignored.
 */
public class DrugDetailFinishListener implements View.OnClickListener {
	final RefDrugDetailChemActivity activity;

	public DrugDetailFinishListener(
			RefDrugDetailChemActivity detailActivity) {
		activity = detailActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
