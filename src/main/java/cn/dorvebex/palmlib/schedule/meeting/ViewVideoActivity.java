/*
 * Plays one meeting video from a URL passed in the intent extras, with media controls and a header
 * title. When a positive meeting id is given, it also starts an AddCreditTask for that meeting,
 * and onDestroy cancels the task.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import unnamed.AddCreditTask;
import unnamed.AppResources;
import unnamed.ViewVideoBackClickListener;

public class ViewVideoActivity extends BaseActivity {

	private Context context;
	private Button backButton;
	private VideoView videoView;
	private AddCreditTask loadTask;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources.Layout.schedule_view_video);

		context = this;

		// These defaults keep the screen usable without extras: an empty URL skips playback, and
		// meeting id 0 skips the task.
		String url = "";
		String title = "";
		int meetingId = 0;
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			meetingId = bundle.getInt("meeting_id");
			title = bundle.getString("title");
			url = bundle.getString("url");
		}

		setHeaderTitle(AppResources.Id.tv_header_title, title);
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.Drawable.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);

		videoView = (VideoView) findViewById(AppResources.Id.vv_content);
		// Playback starts at once, and the MediaController supplies pause and seek controls.
		if (!TextUtils.isEmpty(url)) {
			videoView.setVideoURI(Uri.parse(url));
			videoView.setMediaController(new MediaController(context));
			videoView.requestFocus();
			videoView.start();
		}

		bindListeners();

		// A missing meeting_id extra reads as 0, so no task starts and loadTask stays null, which
		// onDestroy checks for.
		if (meetingId > 0) {
			loadTask = new AddCreditTask(context, 9, 7, meetingId);
			loadTask.execute();
		}
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(context, "会议视频详细页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "会议视频详细页");
    }

	private void bindListeners() {
		backButton.setOnClickListener(new ViewVideoBackClickListener(this));
	}
}
