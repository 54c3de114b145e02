/*
 * Dismisses the search index screen's dialog on click. When the activity holds no dialog, the
 * click does nothing.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefSearchIndexActivity;

public class SearchIndexDismissListener implements View.OnClickListener {
    final RefSearchIndexActivity activity;

    public SearchIndexDismissListener(RefSearchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RefSearchIndexActivity.getDialog(activity) != null) {
            RefSearchIndexActivity.getDialog(activity).dismiss();
        }
    }
}
