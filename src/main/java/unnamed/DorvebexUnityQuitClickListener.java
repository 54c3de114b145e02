/*
 * Click handler for quitting the Unity screen. It hands a DorvebexUnityQuitOnUiThread to the
 * activity's runOnUiThread, which runs it at once because clicks already arrive on the UI thread.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.game.activity.DorvebexUnityActivity;

public class DorvebexUnityQuitClickListener implements View.OnClickListener {

    final DorvebexUnityActivity dorvebexUnityActivity;

    public DorvebexUnityQuitClickListener(final DorvebexUnityActivity dorvebexUnityActivity) {
        this.dorvebexUnityActivity = dorvebexUnityActivity;
    }

    @Override
    public void onClick(View v) {

        this.dorvebexUnityActivity.runOnUiThread(new DorvebexUnityQuitOnUiThread(this));
    }
}
