/*
 * When the dialog closes, stops the player and resets it to its idle state if one exists, then
 * finishes the player activity. The activity finishes even when there is no player.
 */
package unnamed;

import android.content.DialogInterface;

import cn.dorvebex.palmlib.broadcast.activity.AudioPlayActivity;

public class AudioStopDismissListener implements DialogInterface.OnDismissListener{


    final AudioPlayActivity activity;

    public AudioStopDismissListener(AudioPlayActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if(AudioPlayActivity.getMediaPlayer(activity)!=null){
            AudioPlayActivity.getMediaPlayer(activity).stop();
            AudioPlayActivity.getMediaPlayer(activity).reset();
        }
        AudioPlayActivity.getActivity(activity).finish();
    }
}
