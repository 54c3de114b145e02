/*
 * Main-thread half of the herb detail load, running on the looper of the thread that built it. Any
 * message, whatever its what, renders the loaded sections and sets up the header buttons. It then
 * titles the header with the drug's generic name and dismisses the progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;

public class HerbDetailHandler extends Handler {
    final RefDrugDetailHerbActivity activity;

    public HerbDetailHandler(RefDrugDetailHerbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        RefDrugDetailHerbActivity.renderBaseItems(activity);
        RefDrugDetailHerbActivity.renderOtherItems(activity);
        RefDrugDetailHerbActivity.setupHeaderButtons(activity);
        // Relies on the loader having filled the drug info before it sent the message.
        RefDrugDetailHerbActivity.setHeaderTitle(activity, R.id.tv_header_title, RefDrugDetailHerbActivity.getDrugInfo(activity).genericName);
        RefDrugDetailHerbActivity.getProgressDialog(activity).dismiss();
    }
}
