/*
 * Closes the home activity when its view is clicked. No result is set before finishing.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.activity.MrHomeActivity;

public class FinishClickListener implements View.OnClickListener {
    final MrHomeActivity activity;

    public FinishClickListener(MrHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
