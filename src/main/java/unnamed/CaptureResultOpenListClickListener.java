/*
 * Opens the capture result list from a single capture result screen when the bound view is
 * clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.CaptureResultActivity;
import cn.dorvebex.palmlib.account.activity.CaptureResultListActivity;

public class CaptureResultOpenListClickListener implements View.OnClickListener {
    final CaptureResultActivity activity;

    public CaptureResultOpenListClickListener(CaptureResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The start goes through CaptureResultActivity.getContext without a request code, and the
        // result screen is not finished, so it stays beneath the list.
        Intent intent = new Intent(CaptureResultActivity.getContext(activity), CaptureResultListActivity.class);
        CaptureResultActivity.getContext(activity).startActivity(intent);
    }
}
