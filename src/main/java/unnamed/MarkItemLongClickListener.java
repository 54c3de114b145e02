package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.account.fragment.MarkListFragment;

public class MarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MarkListFragment fragment;

    public MarkItemLongClickListener(MarkListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long row) {
        // Only ProgressRecord entries get the menu, which consumes the long press. Otherwise
        // returning false reports it as not consumed.
        Object clickItem = parent.getAdapter().getItem(position);
        if (clickItem instanceof ProgressRecord) {
            MarkListFragment.showItemMenu(fragment, (ProgressRecord) clickItem);
            return true;
        }
        return false;
    }
}
