/*
 * Shows a yes/no confirmation for clearing records. ClearConfirmListener deletes the selected
 * tab's table, and ClearCancelListener dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderHistoryActivity;

public class HistoryClearClickListener implements View.OnClickListener {
    final DicReaderHistoryActivity activity;

    public HistoryClearClickListener(DicReaderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        (new AlertDialog.Builder(this.activity)).setTitle(AppResources.string.dic_clear_history).setPositiveButton(AppResources.string.dic_yes, new ClearConfirmListener(this)).setNegativeButton(AppResources.string.dic_no, new ClearCancelListener(this)).show();
    }
}
