/*
 * Starts camera-screen sound playback as soon as the MediaPlayer finishes preparing its source.
 */
package unnamed;

import android.media.MediaPlayer;

import cn.dorvebex.palmlib.tool.dic.activity.CameraCapture;

public class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
    final CameraCapture capture;

    public SoundPreparedListener(CameraCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
