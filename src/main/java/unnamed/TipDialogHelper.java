/*
 * Shows a fixed tip dialog up to three times per preference key, keeping the count in shared
 * preferences.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class TipDialogHelper {
    public static void showTipDialog(Context context, String tipKey) {
        SharedPreferences pref = PrefsHelper.getSharedPreferences(context);
        int showNum = pref.getInt(tipKey, 0);
        // The count is raised and committed before the dialog appears. Stored values 0, 1 and 2
        // each show it once; after that the value stays at 3 and nothing is shown.
        if (showNum < 3) {
            // 显示说明对话框
            SharedPreferences.Editor editor = PrefsHelper.getEditor(context);
            editor.putInt(tipKey, showNum + 1);
            editor.commit();
            new AlertDialog.Builder(context)
                    .setTitle(AppResources.string.dic_dialog_title_tip)
                    .setMessage(AppResources.string.dic_dialog_title_content)
                    .setPositiveButton(AppResources.string.dic_dialog_exit_bt_confirm, new NoOpClickListener()).
                    show();
        }
    }
}
