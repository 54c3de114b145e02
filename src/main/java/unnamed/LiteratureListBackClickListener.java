/*
 * Finishes the literature list activity on click, whatever way the screen was opened.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.literature.LiteratureListActivity;

public class LiteratureListBackClickListener implements View.OnClickListener {

    final LiteratureListActivity activity;

    public LiteratureListBackClickListener(LiteratureListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
