/*
 * Deletes the bound mark record when its row button is clicked, through the fragment that owns the
 * adapter. The returned count is not checked, and no message or redraw happens here.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.MarkListFragment;

public class MarkItemDeleteListener implements View.OnClickListener {
    final MarkListFragment.MarkListAdapter adapter;
    final ProgressRecord mark;

    public MarkItemDeleteListener(MarkListFragment.MarkListAdapter adapter, ProgressRecord mark) {
        this.adapter = adapter;
        this.mark = mark;
    }

    public void onClick(View v) {
        MarkListFragment.deleteMark(adapter.fragment, mark);
    }
}
