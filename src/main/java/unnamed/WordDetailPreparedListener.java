/*
 * Starts the MediaPlayer as soon as it reports that it is prepared, so the detail screen needs no
 * separate start call after preparation.
 */
package unnamed;

import android.media.MediaPlayer;

import cn.dorvebex.palmlib.tool.dic.activity.DicWordDetail;

public class WordDetailPreparedListener implements MediaPlayer.OnPreparedListener {
    final DicWordDetail detail;

    public WordDetailPreparedListener(DicWordDetail detail){
        this.detail = detail;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

}
