/*
 * Click handler that starts the video activity from the game home screen once storage-write and
 * camera permissions are granted. If either is missing, it requests the set from getPermissions()
 * with request code 11, and the result returns to the activity.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.dorvebex.palmlib.game.activity.GameHomeActivity;

public class GameHomePermissionClickListener implements View.OnClickListener {

    final GameHomeActivity gameHomeActivity;

    public GameHomePermissionClickListener(final GameHomeActivity gameHomeActivity) {
        this.gameHomeActivity = gameHomeActivity;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(GameHomeActivity.getActivity(this.gameHomeActivity), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(GameHomeActivity.getActivity(this.gameHomeActivity), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            // Below API 23 a granted check is not enough: AppUtils.isCameraAvailable() must also
            // be true, or the permission dialog is shown instead.
            if (Build.VERSION.SDK_INT < 23) {
                if (AppUtils.isCameraAvailable()) {
                    GameHomeActivity.startVideoActivity(this.gameHomeActivity);
                } else {
                    GameHomeActivity.showPermissionDialog(this.gameHomeActivity);
                }
            } else {
                GameHomeActivity.startVideoActivity(this.gameHomeActivity);
            }
        } else {
            ActivityCompat.requestPermissions(GameHomeActivity.getActivity(this.gameHomeActivity), GameHomeActivity.getPermissions(), 11);
        }
    }
}
