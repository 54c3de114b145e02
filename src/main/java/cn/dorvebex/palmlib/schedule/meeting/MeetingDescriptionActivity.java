/*
 * Hosts MeetingDescriptionFragment for the MeetingInfo passed in the "meeting" extra, sets up the
 * header title and back button, and reports page start and end to Baidu Mobile Stats. The reported
 * page name depends on the meeting's sort order.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import cn.dorvebex.palmlib.BaseFragmentActivity;

import com.baidu.mobstat.StatService;

import unnamed.AppResources;
import unnamed.MeetingDescriptionCloseListener;
import unnamed.MeetingInfo;

/**
 * 会议详细显示
 */
public class MeetingDescriptionActivity extends BaseFragmentActivity {

	public static final String className = MeetingDescriptionActivity.class
			.getName();

	private MeetingInfo meeting;

	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.schedule_meeting_description);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// meeting stays null when no extras arrive; the fragment is then given null and loads
			// nothing.
			meeting = (MeetingInfo) extras.getSerializable("meeting");
		}

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, so adding again would duplicate it.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			MeetingDescriptionFragment fragment = MeetingDescriptionFragment
					.newInstance(meeting);
			transaction.add(AppResources.Id.created, fragment);
			transaction.commit();
		}

		initViews();

		bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sort order 1 picks one page name and anything else, including a null meeting, picks the
		// other; onPause uses the same test so each start pairs with its end.
		if (meeting != null && meeting.getSortOrder() == 1) {
			StatService.onPageStart(MeetingDescriptionActivity.this, "领域会议详细页");
		} else {
			StatService.onPageStart(MeetingDescriptionActivity.this, "菲常会议详细页");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (meeting != null && meeting.getSortOrder() == 1) {
			StatService.onPageEnd(MeetingDescriptionActivity.this, "领域会议详细页");
		} else {
			StatService.onPageEnd(MeetingDescriptionActivity.this, "菲常会议详细页");
		}
	}

	private void initViews() {
		// 标题栏
		this.setTextViewText(AppResources.Id.tv_header_title, "会议介绍");
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton
				.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new MeetingDescriptionCloseListener(this));
	}

}
