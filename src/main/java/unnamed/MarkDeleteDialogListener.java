/*
 * Handles a choice in a mark record's action dialog. Choice 0 opens the record's detail, choice 1
 * deletes it through the fragment, and any other choice does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.account.fragment.MarkListFragment;

public class MarkDeleteDialogListener implements DialogInterface.OnClickListener {
    final MarkListFragment fragment;
    final ProgressRecord mark;

    public MarkDeleteDialogListener(MarkListFragment fragment, ProgressRecord mark) {
        this.fragment = fragment;
        this.mark = mark;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                MarkListFragment.openDetail(fragment, mark);
                break;
            case 1:
                // The adapter is redrawn only after a delete that reports more than zero rows.
                // This listener does not touch the fragment's data list itself.
                if (MarkListFragment.deleteMark(fragment, mark) > 0) {
                    MarkListFragment.showMessage(fragment, "删除成功");
                    MarkListFragment.getAdapter(fragment).notifyDataSetChanged();
                    break;
                } else {
                    MarkListFragment.showTip(fragment, "删除失败");
                    break;
                }
            default:
                break;
        }
    }
}
