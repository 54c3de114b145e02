/*
 * Once the MediaPlayer reports the video prepared, hides the activity's progress bar and starts
 * its video view, so playback begins only after loading completes.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import cn.dorvebex.android.activity.ViewVideoActivity;

public class ViewVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ViewVideoActivity activity;

    public ViewVideoPreparedListener(ViewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        ViewVideoActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        ViewVideoActivity.getVideoView(this.activity).start();
    }
}
