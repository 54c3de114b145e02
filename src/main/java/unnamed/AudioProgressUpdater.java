/*
 * Keeps the player screen's seek bar in step with playback by setting it to the player's current
 * position in milliseconds. It then reposts itself on the activity's handler every 100 ms, whether
 * or not a player exists, and nothing here stops that loop.
 */
package unnamed;

import cn.dorvebex.palmlib.broadcast.activity.AudioPlayActivity;

public class AudioProgressUpdater implements Runnable {


    final AudioPlayActivity activity;

    public AudioProgressUpdater(AudioPlayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if(AudioPlayActivity.getMediaPlayer(activity)!=null){
            AudioPlayActivity.getSeekBar(activity).setProgress(AudioPlayActivity.getMediaPlayer(activity).getCurrentPosition());
        }
        AudioPlayActivity.getHandler(activity).postDelayed(this, 100);
    }
}
