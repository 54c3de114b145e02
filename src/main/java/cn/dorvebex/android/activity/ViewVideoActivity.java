/*
 * Plays a video from the "url" extra in a VideoView with a MediaController. In landscape it goes
 * full screen and sizes the video to the screen height. The current playback position is saved
 * under "time" and sought back to on restore. The restored flag keeps the progress bar from being
 * forced visible after recreation. The static accessors let the close, prepared and toggle
 * listeners reach the progress bar, the video view, the header and the autoPlay flag.
 */
package cn.dorvebex.android.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.dorvebex.palmlib.BaseActivity;

import unnamed.AppResources;
import unnamed.ViewVideoCloseListener;
import unnamed.ViewVideoPreparedListener;
import unnamed.ViewVideoToggleListener;

public class ViewVideoActivity extends BaseActivity {
    private Activity activity;
    private RelativeLayout headerLayout;
    private FrameLayout contentLayout;
    private Button backButton;
    private ProgressBar progressBar;
    private String videoUrl;
    private VideoView videoView;
    /**
     * Starts as true. In this class it changes only through setAutoPlay and is read only through
     * isAutoPlay.
     */
    private boolean autoPlay = true;
    /**
     * Must be set before initViews runs, because initViews reads it to decide whether to show the
     * progress bar.
     */
    private boolean restored = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.view_video);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.videoUrl = bundle.getString("url");
        }
        this.activity = this;
        if (savedInstanceState != null) {
            // A non-null state bundle means the activity is being recreated, so initViews leaves
            // the progress bar in whatever state the layout gives it.
            this.restored = true;
        }
        initViews();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The playback position in milliseconds, read back by onRestoreInstanceState.
        outState.putInt("time", this.videoView.getCurrentPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so videoView already exists. getInt gives 0 if "time" is
        // missing, which seeks to the start.
        int i = savedInstanceState.getInt("time");
        this.videoView.seekTo(i);
    }

    private void initViews() {
        setHeaderTitle("视频");

        headerLayout = (RelativeLayout) findViewById(AppResources.ViewIds.header);
        contentLayout = (FrameLayout) findViewById(AppResources.ViewIds.content);
        backButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        backButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progress);
        // Shows the progress bar on a fresh start only, then sets the flag so it is not shown
        // again in this instance.
        if (!restored) {
            progressBar.setVisibility(View.VISIBLE);
            restored = true;
        }
        this.videoView = (VideoView) findViewById(AppResources.ViewIds.vv_content);

        // TextUtils.isEmpty is true for both null and "", so with no URL nothing is loaded or
        // started, and the layout is left as it is.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setMediaController(new MediaController(activity));
            videoView.requestFocus();
            videoView.start();

            // The orientation is read once here. The full-screen flag and the width below apply
            // only if the activity is created in landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics ();
                display.getMetrics(outMetrics);

                // scale the width to the screen height with a 1280:594 aspect ratio
                int width = outMetrics.heightPixels * 1280 / 594;
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                // Centres the fixed-width video in the FrameLayout, so any extra screen width is
                // split between the two sides.
                fl.gravity = Gravity.CENTER;
                videoView.setLayoutParams(fl);
            }
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new ViewVideoCloseListener(this));
        // The prepared listener is built with this activity, so it can use the static accessors
        // below, for example getProgressBar.
        videoView.setOnPreparedListener(new ViewVideoPreparedListener(this));
        // The click area is the whole content frame, not only the video view.
        contentLayout.setOnClickListener(new ViewVideoToggleListener(this));
    }

    public static ProgressBar getProgressBar(ViewVideoActivity viewVideoActivity) {
        return viewVideoActivity.progressBar;
    }

    public static boolean setAutoPlay(ViewVideoActivity viewVideoActivity, boolean autoPlay) {
        viewVideoActivity.autoPlay = autoPlay;
        return autoPlay;
    }

    public static VideoView getVideoView(ViewVideoActivity viewVideoActivity) {
        return viewVideoActivity.videoView;
    }

    public static boolean isAutoPlay(ViewVideoActivity viewVideoActivity) {
        return viewVideoActivity.autoPlay;
    }

    public static RelativeLayout getHeaderLayout(ViewVideoActivity viewVideoActivity) {
        return viewVideoActivity.headerLayout;
    }
}
