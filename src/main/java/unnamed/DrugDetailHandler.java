/*
 * Handler that fills the drug detail screen once any message arrives, ignoring the message's
 * contents. It builds the basic and other views, wires the buttons, sets the header title from the
 * loaded drug's names and then dismisses the progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;

public class DrugDetailHandler extends Handler {
	final RefDrugDetailChemActivity activity;

	public DrugDetailHandler(
			RefDrugDetailChemActivity detailActivity) {
		activity = detailActivity;
	}

	public void handleMessage(Message msg) {
		RefDrugDetailChemActivity.buildBasicViews(activity);
		RefDrugDetailChemActivity.buildOtherViews(activity);
		RefDrugDetailChemActivity.setupButtons(activity);
		StringBuilder titleBuilder = new StringBuilder();
		// When CheckUtils.isEmpty2 reports the generic name empty, the title is the English name
		// alone; otherwise it is the generic name with the English name in 【】 brackets, so generic
		// A and English B give A【B】.
		if (CheckUtils.isEmpty2(RefDrugDetailChemActivity
				.getDrug(this.activity).genericName)) {
			titleBuilder.append(RefDrugDetailChemActivity
					.getDrug(this.activity).englishName);
		} else {
			titleBuilder.append(RefDrugDetailChemActivity
					.getDrug(this.activity).genericName)
					.append("【")
					.append(RefDrugDetailChemActivity
							.getDrug(this.activity).englishName).append("】");
		}
		RefDrugDetailChemActivity.updateHeaderTitle(activity, 
				AppResources.Id.tv_header_title, titleBuilder.toString());
		// Dismissed last, so the dialog stays up until the views and title are in place.
		RefDrugDetailChemActivity.getProgressDialog(activity).dismiss();
	}
}
