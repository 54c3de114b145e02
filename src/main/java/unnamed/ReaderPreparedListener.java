/*
 * Starts playback as soon as the reader screen's MediaPlayer finishes preparing its source.
 */
package unnamed;

import android.media.MediaPlayer;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;

public class ReaderPreparedListener implements MediaPlayer.OnPreparedListener {
    final DicReaderIndexActivity activity;

    public ReaderPreparedListener(DicReaderIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
