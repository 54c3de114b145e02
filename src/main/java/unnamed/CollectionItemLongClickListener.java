/*
 * Turns a long press on a saved formula into a delete confirmation by handing its list position to
 * the fragment.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabCollectionFragment;

/**
 * TabCollectionFragment的OnItemLongClickListener监听器
 */
public class CollectionItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TabCollectionFragment fragment;

    public CollectionItemLongClickListener(TabCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        TabCollectionFragment.confirmDelete(fragment, i);
        // Returning true consumes the long press, so no normal item click follows.
        return true;
    }
}
