/*
 * Closes the search screen's dialog if one exists. The null check means a click before any dialog
 * has been created does nothing. The dialog is fetched again for the dismiss call.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

public class SearchDismissClickListener implements View.OnClickListener {
    final DicSearchIndexActivity activity;

    public SearchDismissClickListener(final DicSearchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DicSearchIndexActivity.getDialog(activity) != null) {
            DicSearchIndexActivity.getDialog(activity).dismiss();
        }

    }
}
