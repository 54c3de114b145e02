/*
 * Dismisses the detail activity's stored dialog, if one is set, when clicked. The reference stays
 * stored on the activity afterwards.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

public class LiteratureDismissClickListener implements View.OnClickListener {
    
    final LiteratureDetailActivity activity;

    public LiteratureDismissClickListener(LiteratureDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (LiteratureDetailActivity.getDialog(activity) != null) {
            LiteratureDetailActivity.getDialog(activity).dismiss();
        }
    }
}
