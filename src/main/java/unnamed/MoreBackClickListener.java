/*
 * Back button handler for the More screen: each click finishes the activity it was built with.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefMoreActivity;

public class MoreBackClickListener implements View.OnClickListener {
    final RefMoreActivity activity;

    public MoreBackClickListener(RefMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
