/*
 * Receives the loading screen's messages on the thread that owns the handler. A non-negative what
 * is a progress value for the progress dialog. A negative what is a command.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import cn.dorvebex.palmlib.tool.dic.activity.DicLoadingActivity;

public class DicLoadingHandler extends Handler {
    final DicLoadingActivity activity;

    public DicLoadingHandler(DicLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // For example, what 40 with obj "Copying" sets the message to "Copying" and the progress
        // to 40; a null obj keeps the current message.
        if (msg.what >= 0) {
            String message = (String) msg.obj;
            // Progress messages that arrive while no dialog exists are dropped.
            if (DicLoadingActivity.getProgressDialog(this.activity) != null) {
                if (message != null) {
                    DicLoadingActivity.getProgressDialog(this.activity).setMessage(message);
                }

                DicLoadingActivity.getProgressDialog(this.activity).setProgress(msg.what);
            }

        } else if (msg.what != 1) {
            if (msg.what == -1) {
                // Sent as -1 by DelayedFinishTask.
                this.activity.navigateToHome();
            } else if (msg.what == -2) {
                this.activity.loadingImage.setDrawingCacheEnabled(true);
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded, and the image view then shows no bitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(DicPaths.LOADING_IMAGE_PATH);
                this.activity.loadingImage.setImageBitmap(bitmap);
            }
        }
    }
}
