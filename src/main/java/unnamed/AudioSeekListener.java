/*
 * Seeks the player when the user drags the seek bar. Changes made in code, like those from
 * AudioProgressUpdater, arrive with fromUser false and are ignored, so the bar's own updates never
 * cause a seek.
 */
package unnamed;

import android.widget.SeekBar;

import cn.dorvebex.palmlib.broadcast.activity.AudioPlayActivity;

public class AudioSeekListener  implements SeekBar.OnSeekBarChangeListener{

    final AudioPlayActivity activity;

    public AudioSeekListener(AudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser){
                // The progress value is passed straight to seekTo as milliseconds, which matches
                // how AudioProgressUpdater fills the bar.
                AudioPlayActivity.getMediaPlayer(activity).seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
