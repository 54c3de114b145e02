/*
 * Plays audio from an http or https URL or an existing local file inside a dialog shown over an
 * otherwise bare activity. onCreate reads the "title" and "path" extras, and createPlayDialog
 * prepares and starts a MediaPlayer, sizes the seek bar to the clip's duration and builds the
 * dialog view. After that, dismiss and seek listeners are attached. Those listener classes, and
 * the progress helper, are built with this activity and read its player, seek bar, handler and
 * activity through the static accessors. onDestroy dismisses the dialog and stops and releases the
 * player.
 */
package cn.dorvebex.palmlib.broadcast.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import unnamed.AppResources;
import unnamed.AudioProgressUpdater;
import unnamed.AudioSeekListener;
import unnamed.AudioStopDismissListener;
import unnamed.DialogUtils;
import unnamed.FileUtils;

public class AudioPlayActivity extends BaseActivity {

    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private Dialog dialog;
    /**
     * Created along with the activity, so it is bound to the looper of the thread that builds the
     * activity; helpers reach it through getHandler.
     */
    private Handler handler = new Handler();
    private Activity activity;
    private String title;
    private String path;

    /**
     * Static accessors give outside classes that hold this activity access to its private fields.
     */
    public static Activity getActivity(AudioPlayActivity audioPlayActivity) {
        return audioPlayActivity.activity;
    }

    public static MediaPlayer getMediaPlayer(AudioPlayActivity audioPlayActivity) {
        return audioPlayActivity.mediaPlayer;
    }

    public static Handler getHandler(AudioPlayActivity audioPlayActivity) {
        return audioPlayActivity.handler;
    }

    public static SeekBar getSeekBar(AudioPlayActivity audioPlayActivity) {
        return audioPlayActivity.seekBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the activity closes before any layout or player work is done.
        if (bundle == null) {
            this.finish();
            return;
        }

        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(AppResources.Layout.view_dialog);
        this.activity = this;
        title = bundle.getString("title");
        path = bundle.getString("path");
        if(TextUtils.isEmpty(path)) {
            return;
        }
        dialog = createPlayDialog(activity, title, path);
        // A null dialog means the path was neither a URL nor an existing file, or the player
        // failed to start, so the activity shows a toast and closes.
        if (null != dialog) {
            dialog.show();
            // This runs only after createPlayDialog, because that method assigns seekBar; before
            // that call the seek bar is still null.
            initListeners();
        } else {
            this.showToast("无法播放");
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed first, then the player is stopped and released, and both fields
        // are cleared.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initListeners() {
        if (null != dialog) {
            dialog.setOnDismissListener(new AudioStopDismissListener(this));
        }
        if (null != seekBar) {
            seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this));
        }
    }

    /**
     * 根据path地址创建音频的弹窗对象
     */
    private Dialog createPlayDialog(Context context, String title,
                                    String path) {
        if (path.startsWith("http://")
                || path.startsWith("https://")
                || FileUtils.fileExists(path)) {
            // The field is assigned here as well as returned, so the catch block below must clear
            // it.
            dialog = DialogUtils.createDialog(context);
            dialog.setCanceledOnTouchOutside(true);

            // create contentView
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(
                    AppResources.Layout.dialog_audio_play, null);
            // set resource title
            TextView tvTitle = (TextView) dialogView.findViewById(AppResources.Id.tv_title);
            seekBar = (SeekBar) dialogView.findViewById(AppResources.Id.progress);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            // create mediaPlayer
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                // An existing player is reset so that setDataSource can be called on it again.
                mediaPlayer.reset();
            }

            try {
                mediaPlayer.setDataSource(path);
                // prepare() blocks until the source is ready, and getDuration below is only valid
                // after it.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Both the maximum and the duration are in milliseconds, so a three-minute clip
                // gives a maximum of 180000.
                seekBar.setMax(mediaPlayer.getDuration());
                new AudioProgressUpdater(this).run();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                dialog = null;
                return null;
            }
            // set content view
            dialog.setContentView(dialogView);

            return dialog;
        }
        return null;
    }

}
