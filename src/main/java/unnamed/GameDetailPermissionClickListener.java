/*
 * Click handler that starts the Unity activity from the game detail screen once storage-write and
 * camera permissions are granted. If either is missing, it requests the set from getPermissions()
 * with request code 11, and the answer goes to the activity, not to this listener.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.dorvebex.palmlib.game.activity.GameDetailActivity;

public class GameDetailPermissionClickListener implements View.OnClickListener {

    final GameDetailActivity gameDetailActivity;

    public GameDetailPermissionClickListener(final GameDetailActivity gameDetailActivity) {
        this.gameDetailActivity = gameDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(GameDetailActivity.getActivity(this.gameDetailActivity), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(GameDetailActivity.getActivity(this.gameDetailActivity), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            // Below API 23 the launch also needs AppUtils.isCameraAvailable() to be true;
            // otherwise the permission dialog is shown instead of the Unity activity.
            if (Build.VERSION.SDK_INT < 23) {
                if (AppUtils.isCameraAvailable()) {
                    GameDetailActivity.startUnityActivity(this.gameDetailActivity);
                } else {
                    GameDetailActivity.showPermissionDialog(this.gameDetailActivity);
                }
            } else {
                GameDetailActivity.startUnityActivity(this.gameDetailActivity);
            }
        } else {
            ActivityCompat.requestPermissions(GameDetailActivity.getActivity(this.gameDetailActivity), GameDetailActivity.getPermissions(), 11);
        }
    }
}
