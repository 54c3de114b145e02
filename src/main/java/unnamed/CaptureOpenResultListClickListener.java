/*
 * Opens the list of capture results from the capture screen when the bound view is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.CaptureActivity;
import cn.dorvebex.palmlib.account.activity.CaptureResultListActivity;

public class CaptureOpenResultListClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    public CaptureOpenResultListClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity is started through the context returned by CaptureActivity.getContext, with
        // no request code, so no result comes back.
        Intent intent = new Intent(CaptureActivity.getContext(activity), CaptureResultListActivity.class);
        CaptureActivity.getContext(activity).startActivity(intent);
    }
}
