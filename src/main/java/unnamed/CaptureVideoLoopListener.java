/*
 * Rewinds the capture screen's media player to the beginning when playback completes.
 */
package unnamed;

import android.media.MediaPlayer;

import cn.dorvebex.palmlib.account.activity.CaptureActivity;

public class CaptureVideoLoopListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    public CaptureVideoLoopListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only seeks to position 0; it does not call start() itself.
        mediaPlayer.seekTo(0);
    }
}
