/*
 * Adds the current herb to the user's collection on click, or removes it. It reloads the drug by
 * the activity's id through the db helper and copies its ids and names into the shared
 * FavoriteDrug. It stamps dataType 2 and the current time, then lets toggleHistoryRecord flip the
 * stored state. A toast at the top right and the button text report the outcome.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;

public class HerbCollectClickListener implements View.OnClickListener {
    final RefDrugDetailHerbActivity activity;
    final FavoriteDrug collection;
    final Button collectButton;

    public HerbCollectClickListener(RefDrugDetailHerbActivity activity, FavoriteDrug collection, Button collectButton) {
        this.activity = activity;
        this.collection = collection;
        this.collectButton = collectButton;
    }

    @Override
    public void onClick(View v) {
        DrugInfo drugInfo = RefDrugDetailHerbActivity.getDbHelper(activity).getDrug(RefDrugDetailHerbActivity.getDrugId(activity));
        // The same FavoriteDrug object is reused for every click, so each fill overwrites the
        // previous values.
        collection.drugId = drugInfo.drugId;
        collection.nameCn = drugInfo.nameCn;
        collection.nameEn = drugInfo.nameEn;
        collection.abPhonetic = drugInfo.abPhonetic;
        collection.relationId = drugInfo.relationId;
        collection.nameView = drugInfo.nameView;
        collection.dataType = 2;
        // regdate is in epoch milliseconds and is refreshed on every toggle.
        collection.regdate = System.currentTimeMillis();
        Toast toast;
        // toggles the collection state; true means the drug is now collected
        if (RefDrugDetailHerbActivity.getDbHelper(activity).toggleHistoryRecord(collection)) {
            toast = Toast.makeText(RefDrugDetailHerbActivity.getContext(activity), "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT);
            collectButton.setText("\u53d6\u6d88\u6536\u85cf");
        } else {
            toast = Toast.makeText(RefDrugDetailHerbActivity.getContext(activity), "\u53d6\u6d88\u6210\u529f", Toast.LENGTH_SHORT);
            collectButton.setText("\u6536\u85cf");
        }
        // The toast is placed 40 px from the right edge and 30 px from the top.
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 40, 30);
        toast.show();
    }
}
