/*
 * Saves the edited account: input is validated, any running save task is cancelled and a new
 * SaveAccountTask is started.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyAccountEditActivity;

public class MyAccountEditSaveClickListener implements View.OnClickListener {
    final MyAccountEditActivity activity;

    public MyAccountEditSaveClickListener(MyAccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Invalid input returns before any task is touched, so a save already running keeps going.
        if (!MyAccountEditActivity.validateInput(activity)) {
            return;
        }
        if (MyAccountEditActivity.getSaveTask(activity) != null) {
            MyAccountEditActivity.getSaveTask(activity).cancel(true);
        }
        MyAccountEditActivity.setSaveTask(activity, activity.new SaveAccountTask());
        // The task takes no parameters, so an empty String array is passed.
        MyAccountEditActivity.getSaveTask(activity).execute(new String[0]);
    }
}
