/*
 * Clears the stored capture results for the current user and empties the list shown on screen.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.CaptureResultListActivity;

public class CaptureResultListClearClickListener implements View.OnClickListener {
    final CaptureResultListActivity activity;

    public CaptureResultListClearClickListener(CaptureResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when the list is null or empty, so a second tap does no work.
        if (CaptureResultListActivity.getResultList(activity) != null && CaptureResultListActivity.getResultList(activity).size() > 0) {
            // Passes a null Integer plus the user id as text to the cache, e.g. userId 42 is
            // passed as "42".
            CaptureResultListActivity.getResultCache(activity).deleteCaptureResults((Integer) null, String.valueOf(CaptureResultListActivity.getUserInfo(activity).userId));
            CaptureResultListActivity.setResultList(activity, null);
            // The adapter receives the now null list and is told to redraw.
            CaptureResultListActivity.getAdapter(activity).setItems(CaptureResultListActivity.getResultList(activity));
            CaptureResultListActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
