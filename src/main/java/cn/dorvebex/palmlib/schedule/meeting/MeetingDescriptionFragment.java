/*
 * Shows a meeting's details in a table of rows that are made visible only when their data is
 * non-empty. newInstance stores the MeetingInfo in the arguments; onCreateView reads it back,
 * binds the rows and starts MeetingDetailTask. That task fetches the description JSON, fills the
 * rows on the UI thread and, after a successful display, starts an AddCreditTask whose arguments
 * depend on the meeting's sort order. onDestroy cancels both tasks.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.List;

import org.json.JSONObject;

import unnamed.AddCreditTask;
import unnamed.AppResources;
import unnamed.MeetingApi;
import unnamed.MeetingDetail;
import unnamed.MeetingInfo;

public class MeetingDescriptionFragment extends BaseFragment {

	private String tag = "MeetingDescriptionFragment";

	private int meetingId;
	private Context context;

	private MeetingInfo meeting;

	private MeetingDetailTask detailTask;
	/**
	 * Created only at the end of a successful showDetail, so it may still be null when onDestroy
	 * runs.
	 */
	private AddCreditTask secondaryTask;

	private ProgressBar progressBar;

	private TableRow nameRow;
	private TextView nameText;
	private TableRow dateRow;
	private TextView dateText;
	private TableRow locationRow;
	private TextView locationText;
	private TableRow typeRow;
	private TextView typeText;
	private TableRow adminRow;
	private TextView adminText;
	private TableRow organizerRow;
	private TextView organizerText;
	private TableRow contactRow;
	private TextView contactText;
	private TableRow descriptionRow;
	private TextView descriptionText;

	/**
	 * Passing the meeting through the arguments bundle lets it survive fragment recreation, which
	 * constructor parameters would not.
	 */
	public static MeetingDescriptionFragment newInstance(MeetingInfo meeting) {
		MeetingDescriptionFragment fragment = new MeetingDescriptionFragment();
		Bundle args = new Bundle();
		args.putSerializable("meeting", meeting);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				AppResources.Layout.schedule_meeting_description_fragment,
				container, false);
		context = getActivity();

		meeting = (MeetingInfo) getArguments().getSerializable("meeting");
		// Without a meeting, no views are bound and no task starts, so the inflated layout is
		// shown unchanged.
		if (meeting != null) {
			meetingId = meeting.getMeetingId();
			bindViews(view);
			detailTask = new MeetingDetailTask(meetingId);
			detailTask.execute();
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (detailTask != null) {
			detailTask.cancel(true);
			detailTask = null;
		}
		// Both tasks are cancelled so neither delivers results to a destroyed fragment.
		if (secondaryTask != null) {
			secondaryTask.cancel(true);
			secondaryTask = null;
		}
	}

	private void bindViews(View view) {
		progressBar = (ProgressBar) view.findViewById(AppResources.Id.progress);

		nameRow = (TableRow) view.findViewById(AppResources.Id.tr_meeting_name);
		nameText = (TextView) view.findViewById(AppResources.Id.tv_meeting_name);
		dateRow = (TableRow) view.findViewById(AppResources.Id.tr_meeting_date);
		dateText = (TextView) view.findViewById(AppResources.Id.tv_meeting_date);
		locationRow = (TableRow) view
				.findViewById(AppResources.Id.tr_meeting_location);
		locationText = (TextView) view
				.findViewById(AppResources.Id.tv_meeting_location);
		typeRow = (TableRow) view.findViewById(AppResources.Id.tr_meeting_type);
		typeText = (TextView) view.findViewById(AppResources.Id.tv_meeting_type);
		contactRow = (TableRow) view
				.findViewById(AppResources.Id.tr_meeting_contact);
		contactText = (TextView) view
				.findViewById(AppResources.Id.tv_meeting_contact);
		adminRow = (TableRow) view.findViewById(AppResources.Id.tr_meeting_admin);
		adminText = (TextView) view.findViewById(AppResources.Id.tv_meeting_admin);
		organizerRow = (TableRow) view
				.findViewById(AppResources.Id.tr_meeting_organizer);
		organizerText = (TextView) view
				.findViewById(AppResources.Id.tv_meeting_organizer);
		descriptionRow = (TableRow) view
				.findViewById(AppResources.Id.tr_meeting_description);
		descriptionText = (TextView) view
				.findViewById(AppResources.Id.tv_meeting_description);
	}

	/**
	 * Loads the description for one meeting id off the UI thread and renders it in showDetail.
	 */
	class MeetingDetailTask extends AsyncTask<Object, String, String> {

		private Exception error;

		private int meetingId;

		MeetingDetailTask(int meetingId) {
			this.meetingId = meetingId;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Object... params) {
			String tmpResult = null;
			try {
				tmpResult = MeetingApi.queryMeetingDesc(meetingId);
			} catch (Exception e) {
				// The exception is kept for the UI thread, since a toast cannot be shown from
				// doInBackground.
				this.error = e;
			}
			return tmpResult;
		}

		@Override
		protected void onPostExecute(String result) {
			showDetail(result);
		}

		protected void showDetail(String result) {
			progressBar.setVisibility(View.GONE);
			// Error and empty responses return before any row is filled and before the credit task
			// is created.
			if (error != null) {
				showToast(error.getMessage());
				return;
			}
			if (TextUtils.isEmpty(result)) {
				return;
			}
			try {

				// The name from MeetingInfo is shown first and is replaced below if the detail
				// carries its own name.
				String name = meeting.getMeetingName();
				if (!TextUtils.isEmpty(name)) {
					nameText.setText(name);
					nameRow.setVisibility(View.VISIBLE);
				}

				JSONObject json = new JSONObject(result);
				// optString turns a boolean false into "false"; on that reply only the time and
				// city from MeetingInfo are shown, and the method returns without starting the
				// credit task.
				if ("false".equals(json.optString("success"))) {
					Log.e(tag, json.optString("info"));
					dateText.setText(meeting.getTime());
					dateRow.setVisibility(View.VISIBLE);
					locationText.setText(meeting.getCity());
					locationRow.setVisibility(View.VISIBLE);
					return;
				}
				// A missing "info" object fills nothing more, but the credit task still runs.
				JSONObject jsonObject = json.optJSONObject("info");
				if (jsonObject != null) {

					MeetingDetail detail = new MeetingDetail(jsonObject);

					String detailName = detail.getName();
					if (!TextUtils.isEmpty(detailName)) {
						nameText.setText(detailName);
						nameRow.setVisibility(View.VISIBLE);
					}

					String startDate = detail.getStartDate();
					String endDate = detail.getEndDate();
					// The row shows when either date is present, joined as start 至 end.
					if (!TextUtils.isEmpty(startDate)
							|| !TextUtils.isEmpty(endDate)) {
						dateText.setText(startDate + "至" + endDate);
						dateRow.setVisibility(View.VISIBLE);
					}

					// 会议地点
					String city = detail.getCity();
					String venue = detail.getVenue();
					if (!TextUtils.isEmpty(city) || !TextUtils.isEmpty(venue)) {
						locationText.setText(city + " " + venue);
						locationRow.setVisibility(View.VISIBLE);
					}

					// 会议类型
					String mType = detail.getType();
					if (!TextUtils.isEmpty(mType)) {
						typeText.setText(mType);
						typeRow.setVisibility(View.VISIBLE);
					}

					String president = detail.getAdmin();
					if (!TextUtils.isEmpty(president)) {
						adminText.setText(president);
						adminRow.setVisibility(View.VISIBLE);
					}

					// 主办（承办）单位
					List<String> organizers = detail.getOrganizers();
					// Each organizer goes on its own line, so the text ends with a newline.
					if (organizers != null && organizers.size() > 0) {
						StringBuilder builder = new StringBuilder();
						for (String str : organizers) {
							builder.append(str + "\n");
						}
						organizerText.setText(builder.toString());
						organizerRow.setVisibility(View.VISIBLE);
					}

					// 联系方式
					String secretary = detail.getContactName();
					String participant = detail.getEmail();
					String contact = detail.getPhone();
					// Contact lines appear in the order name, phone, e-mail, each only when
					// present.
					if (!TextUtils.isEmpty(secretary)
							|| !TextUtils.isEmpty(participant)
							|| !TextUtils.isEmpty(contact)) {
						StringBuilder builder = new StringBuilder();
						if (!TextUtils.isEmpty(secretary)) {
							builder.append("联系人：" + secretary + "\n");
						}
						if (!TextUtils.isEmpty(contact)) {
							builder.append("联系电话：" + contact + "\n");
						}
						if (!TextUtils.isEmpty(participant)) {
							builder.append("E-mail：" + participant);
						}
						contactText.setText(builder.toString());
						contactRow.setVisibility(View.VISIBLE);
					}

					// 会议详情
					String description = detail.getDescription();
					if (!TextUtils.isEmpty(description)) {
						descriptionText.setText(description);
						descriptionRow.setVisibility(View.VISIBLE);
					}
				}

			} catch (Exception e) {
				// Any exception while parsing or filling rows shows a network error toast and
				// skips the credit task.
				showToast("网络错误");
				return;
			}
			// Sort order 1 uses one pair of arguments and every other value the other; the meeting
			// id is passed in both cases.
			if (meeting.getSortOrder() == 1) {
				secondaryTask = new AddCreditTask(context, 7, 5,
						meeting.getMeetingId());
			} else {
				secondaryTask = new AddCreditTask(context, 8, 6,
						meeting.getMeetingId());
			}
			secondaryTask.execute();
		}

	}
}
