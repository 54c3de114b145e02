/*
 * Handles touches on the camera screen's sound, favorites, search and lock buttons, acting on the
 * finger's release. The search button opens DicWordDetail for the word CameraSearchTask produced.
 * The lock button flips the capture's soundLoading flag, which gates further camera lookups.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.CameraCapture;
import cn.dorvebex.palmlib.tool.dic.activity.DicWordDetail;

public class CameraTouchListener implements View.OnTouchListener {
    final CameraCapture capture;

    public CameraTouchListener(CameraCapture capture) {
        this.capture = capture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP reaches the button handling; down, move and cancel events do nothing
        // here.
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == AppResources.ViewIds.dic_camera_sound_btn) {
                this.capture.downloadSound();
            } else if (v.getId() == AppResources.ViewIds.dic_camera_favorites_btn) {
                CameraCapture.triggerToggleFavorite(this.capture);
            } else if (v.getId() == AppResources.ViewIds.dic_camera_search_btn) {
                // Until a lookup has succeeded there is no current word, and tapping search does
                // nothing.
                if (CameraCapture.getCurrentWord(this.capture) != null) {
                    Intent intent = new Intent(this.capture, DicWordDetail.class);
                    intent.putExtra("dicWordInfo", CameraCapture.getCurrentWord(this.capture));
                    this.capture.startActivity(intent);
                }
            } else if (v.getId() == AppResources.ViewIds.dic_camera_lock_btn) {
                // The lock swaps between two drawables and flips the flag. While the flag is true,
                // CameraSearchTask skips its lookup.
                if (CameraCapture.isSoundLoading(this.capture)) {
                    CameraCapture.getLockButton(this.capture).setBackgroundDrawable(this.capture.getResources().getDrawable(AppResources.DrawableIds.dic_photo_tab_lock_n_new));
                    CameraCapture.setSoundLoading(this.capture, false);
                } else {
                    CameraCapture.getLockButton(this.capture).setBackgroundDrawable(this.capture.getResources().getDrawable(AppResources.DrawableIds.dic_photo_tab_lock_s_new));
                    CameraCapture.setSoundLoading(this.capture, true);
                }
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
