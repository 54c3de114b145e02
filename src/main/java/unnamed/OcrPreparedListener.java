/*
 * Starts playback as soon as the MediaPlayer reports that it is prepared, so no separate start
 * call is needed after preparation.
 */
package unnamed;

import android.media.MediaPlayer;

import cn.dorvebex.palmlib.tool.dic.activity.OcrWord;

public class OcrPreparedListener implements MediaPlayer.OnPreparedListener {
    final OcrWord word;

    public OcrPreparedListener(final OcrWord word){
        this.word = word;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

}
