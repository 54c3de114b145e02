package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.MarkListFragment;

public class MarkItemDeleteListener implements View.OnClickListener {
    final MarkListFragment.MarkListAdapter adapter;
    final MarkRecord mark;

    public MarkItemDeleteListener(MarkListFragment.MarkListAdapter adapter, MarkRecord postBack) {
        this.adapter = adapter;
        this.mark = postBack;
    }

    /**
     * The delete result is not checked here, and no refresh follows.
     */
    public void onClick(View v) {
        MarkListFragment.deleteMarkFromFragment(adapter.fragment, mark);
    }
}
