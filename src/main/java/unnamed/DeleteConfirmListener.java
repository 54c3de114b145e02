/*
 * Carries out a confirmed delete. Every stored row with the formula's class name is removed
 * through the fragment's store, the list is reloaded only when at least one row went, and the
 * dialog is closed either way.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabCollectionFragment;

/**
 * TabCollectionFragment确认删除收藏的OnClickListener
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final TabCollectionFragment fragment;
    final CollectedFormula formula;

    public DeleteConfirmListener(TabCollectionFragment fragment, CollectedFormula formula) {
        this.fragment = fragment;
        this.formula = formula;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int delTotal = TabCollectionFragment.getCollectionStore(fragment).deleteByClassName(formula.getClass_name());
        if (delTotal > 0) {
            TabCollectionFragment.reloadItems(fragment);
        }
        dialog.cancel();
    }
}
