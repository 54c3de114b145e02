/*
 * Click handler that closes the Unity screen on cancel. It first dismisses the activity's
 * permission dialog if one exists, then passes a DorvebexUnityCancelOnUiThread to runOnUiThread,
 * which quits the Unity player and finishes the activity.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.game.activity.DorvebexUnityActivity;

public class DorvebexUnityCancelClickListener implements View.OnClickListener {

    final DorvebexUnityActivity dorvebexUnityActivity;

    public DorvebexUnityCancelClickListener(final DorvebexUnityActivity dorvebexUnityActivity) {
        this.dorvebexUnityActivity = dorvebexUnityActivity;
    }

    @Override
    public void onClick(View v) {

        if (DorvebexUnityActivity.getPermissionDialog(this.dorvebexUnityActivity) != null) {
            DorvebexUnityActivity.getPermissionDialog(this.dorvebexUnityActivity).dismiss();
        }

        this.dorvebexUnityActivity.runOnUiThread(new DorvebexUnityCancelOnUiThread(this));
    }
}
