/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;

public class DialogCancelListener2 implements DialogInterface.OnClickListener {

    final RefExamineDrugSelectFragment fragment;

    public DialogCancelListener2(RefExamineDrugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
