/*
 * Reload button of the literature list. It creates a "load_first" LiteratureLoadTask on the
 * default branch, stores it on the activity in place of any earlier reference, and executes it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.literature.LiteratureListActivity;

public class LiteratureListReloadClickListener implements View.OnClickListener {
    
    final LiteratureListActivity activity;

    public LiteratureListReloadClickListener(LiteratureListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        LiteratureListActivity.LiteratureLoadTask task = activity.new LiteratureLoadTask("load_first", LiteratureListActivity.getDefaultBranch());
        LiteratureListActivity.setLoadTask(activity, task);
        LiteratureListActivity.getLoadTask(activity).execute();
    }
}
