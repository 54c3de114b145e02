/*
 * Handles items in the home screen's popup menu. The QA item opens the session list. The log-out
 * item wipes the stored user config, opens the main home activity and finishes this one. After any
 * click, including one on another view id, the popup is dismissed and its state reset.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.dorvebex.android.mr.activity.MrHomeActivity;
import cn.dorvebex.android.mr.activity.QASessionListActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;

public class HomeMenuClickListener implements View.OnClickListener {
    final MrHomeActivity activity;

    public HomeMenuClickListener(MrHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.tv_qa) {
            Intent i = new Intent(MrHomeActivity.getActivity(activity), QASessionListActivity.class);
            activity.startActivity(i);
        } else if (id == AppResources.ViewIds.tv_log_out) {
            // clear() followed by apply() removes every key in the user config. The write to disk
            // is asynchronous, but later reads in this process already see the config empty.
            SharedPreferences.Editor editor = AppPrefs.userDorvebexConfig.edit();
            editor.clear();
            editor.apply();
            activity.startActivity(new Intent(MrHomeActivity.getActivity(activity), HomeActivity.class));
            activity.finish();
        }
        // Clearing the stored window and the showing flag means MenuToggleClickListener's next
        // click opens a new popup.
        if (MrHomeActivity.getPopupWindow(activity) != null) {
            MrHomeActivity.getPopupWindow(activity).dismiss();
            MrHomeActivity.setPopupWindow(activity, null);
            MrHomeActivity.setPopupShowing(activity, false);
        }
    }
}
