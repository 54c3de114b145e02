/*
 * Closes the dialog by cancelling it when its cancel button is pressed; the stored fragment is
 * never used.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabCollectionFragment;

/**
 * TabCollectionFragment对话框取消按钮的OnClickListener监听器
 */
public class DialogCancelListener implements DialogInterface.OnClickListener {

    final TabCollectionFragment fragment;

    public DialogCancelListener(TabCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
