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

	/**
	 * Builds the views once DrugDetailLoader has loaded the drug. The title is "common【name】", or
	 * the name alone when the common name is blank. The progress dialog is dismissed last.
	 */
	public void handleMessage(Message msg) {
		RefDrugDetailChemActivity.buildBasicViews(activity);
		RefDrugDetailChemActivity.buildOtherViews(activity);
		RefDrugDetailChemActivity.setupButtons(activity);
		StringBuilder titleBuilder = new StringBuilder();
		if (CheckUtils.isBlank(RefDrugDetailChemActivity
				.getDrug(this.activity).commonName)) {
			titleBuilder.append(RefDrugDetailChemActivity
					.getDrug(this.activity).name);
		} else {
			titleBuilder.append(RefDrugDetailChemActivity
					.getDrug(this.activity).commonName)
					.append("【")
					.append(RefDrugDetailChemActivity
							.getDrug(this.activity).name).append("】");
		}
		RefDrugDetailChemActivity.updateHeaderTitle(activity, 
				AppResources.Id.tv_header_title, titleBuilder.toString());
		RefDrugDetailChemActivity.getProgressDialog(activity).dismiss();
	}
}
