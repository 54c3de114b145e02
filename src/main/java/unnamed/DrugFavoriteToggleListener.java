package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;

public class DrugFavoriteToggleListener implements View.OnClickListener {
	final Button button;
	final RefDrugDetailChemActivity activity;
	final FavoriteDrug favorite;

	public DrugFavoriteToggleListener(
			RefDrugDetailChemActivity detailActivity,
			FavoriteDrug favoriteDrug, Button favoriteButton) {
		activity = detailActivity;
		favorite = favoriteDrug;
		button = favoriteButton;
	}

	/**
	 * Copies the current drug into favorite before toggling, with regdate in epoch
	 * milliseconds. A true result means the drug is now saved, so the button then offers removal.
	 */
	public void onClick(View view) {
		DrugInfo drugInfo = RefDrugDetailChemActivity.getDb(activity)
				.getDrug(
						RefDrugDetailChemActivity.getDrugId(activity));
		favorite.drugId = drugInfo.drugId;
		favorite.nameCn = drugInfo.nameCn;
		favorite.nameEn = drugInfo.nameEn;
		favorite.abPhonetic = drugInfo.abPhonetic;
		favorite.nameView = drugInfo.nameView;
		favorite.dataType = 2;
		favorite.regdate = System.currentTimeMillis();
		Toast toast;
		if (RefDrugDetailChemActivity.getDb(activity).toggleHistoryRecord(
				favorite)) {
			toast = Toast.makeText(
					RefDrugDetailChemActivity.getContext(activity), "收藏成功",
					Toast.LENGTH_SHORT);
			button.setText("取消收藏");
		} else {
			toast = Toast.makeText(
					RefDrugDetailChemActivity.getContext(activity), "取消成功",
					Toast.LENGTH_SHORT);
			button.setText("收藏");
		}
		// Offset 40 px horizontally and 30 px vertically from the top right corner.
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 40, 30);
		toast.show();
	}
}
