/*
 * Shows meeting video groups in an expandable list, first from the cached response and then from
 * the network. onCreateView parses the cache into videos, builds the adapter, expands every group
 * and starts a VideoListLoadTask in "load_first" mode. Each load fetches one page of two groups,
 * either replacing or appending to videos, then re-expands all groups and caches the raw response.
 * The page field and the footer view together track whether more pages can be requested. The
 * static accessors hand the adapter, host activity, group list and running task to the click and
 * load-more listener classes.
 */
package cn.dorvebex.palmlib.schedule.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.DataGroupAdapter;
import unnamed.DbFactory;
import unnamed.ImageLoader2;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.MeetingGroupVideoChildClickListener;
import unnamed.MeetingGroupVideoGroupClickListener;
import unnamed.MeetingGroupVideoLoadMoreListener;
import unnamed.MeetingVideoSummary;

/**
 * 会议视频列表
 */
public class MeetingGroupVideoListFragment extends BaseFragment {

	private String tag = MeetingGroupVideoListFragment.class.getSimpleName();

	private Context activity;

	private CacheDbHelper cache;
	/**
	 * Key under which the raw response of the most recently loaded page is stored and later
	 * re-read on view creation.
	 */
	private String cacheKey = "meeting_video";

	private ArrayList<MeetingVideoSummary> videos;

	private DataGroupAdapter adapter;

	private VideoListLoadTask videoTask;

	private ProgressBar progressBar;

	private ExpandableListView listView;

	private LinearLayout footerView;
	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;
	/**
	 * Zero-based index of the next page to request; a request asks for 2 groups from offset page *
	 * 2, so page 1 starts at offset 2.
	 */
	private int page = 0;

	/**
	 * Static accessors let the listener classes built in setListeners read and replace this
	 * fragment's private state.
	 */
	public static DataGroupAdapter getAdapter(MeetingGroupVideoListFragment fragment) { return fragment.adapter; }
	public static Context getHostActivity(MeetingGroupVideoListFragment fragment) { return fragment.activity; }
	public static ArrayList<MeetingVideoSummary> getVideos(MeetingGroupVideoListFragment fragment) { return fragment.videos; }
	public static VideoListLoadTask getVideoTask(MeetingGroupVideoListFragment fragment) { return fragment.videoTask; }
	public static void setVideoTask(MeetingGroupVideoListFragment fragment, VideoListLoadTask task) { fragment.videoTask = task; }

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.Layout.schedule_meeting_group_video_list_fm, container, false);
		// Must be set before bindViews, which inflates the footer with this context.
		activity = getActivity();
		// If reading or parsing the cache fails, videos stays null and the adapter starts without
		// groups.
		try {
			cache = DbFactory.getDbHelper(activity.getApplicationContext());
			String videoRet = cache.loadCache(cacheKey);
			videos = MeetingDataParser.parseVideoGroups(videoRet);
		} catch (Exception e) {
			Log.e(tag, String.valueOf(e.getMessage()));
			showToast(e.getMessage());
		}

		bindViews(view);

		setListeners();

		adapter = new DataGroupAdapter(activity, videos);
		adapter.setImageLoader(new ImageLoader2(activity));

		page = 0;
		// With page 0 this checks for exactly 2 cached groups, a full first page: 2 groups adds
		// the "load more" footer, 1 group does not.
		if (videos != null && (videos.size() == (page + 1) * 2)) {
			// 获取第一页等于每页取得条数，说明还有下一页
			listView.addFooterView(footerView);
		}

		listView.setAdapter(adapter);
		// 打开所有分组
		int groupCount = adapter.getGroupCount();
		if (groupCount > 0) {
			for (int i = 0; i < groupCount; i++) {
				listView.expandGroup(i);
			}
		}

		// The network load always runs, even when cached groups are already shown.
		videoTask = new VideoListLoadTask("load_first");
		videoTask.execute();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) keeps onPostExecute from running, so the task cannot touch views after the
		// fragment is destroyed.
		if (videoTask != null) {
			videoTask.cancel(true);
			videoTask = null;
		}
	}

	private void bindViews(View view) {
		progressBar = (ProgressBar) view.findViewById(AppResources.Id.progress);

		listView = (ExpandableListView) view.findViewById(AppResources.Id.lv_video_list);

		// Inflated without a parent because it is attached later through addFooterView.
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(AppResources.Layout.horizon_list_footer, null);
		loadMoreLayout = (LinearLayout) footerView.findViewById(AppResources.Id.layout_loading_more);
		loadMoreText = (TextView) footerView.findViewById(AppResources.Id.tv_load_more);
	}

	private void setListeners() {
		listView.setOnGroupClickListener(new MeetingGroupVideoGroupClickListener(this));
		listView.setOnChildClickListener(new MeetingGroupVideoChildClickListener(this));
		footerView.setOnClickListener(new MeetingGroupVideoLoadMoreListener(this));
	}

	/**
	 * Fetches up to 100 videos of one meeting for a single group row; the progress bar is looked
	 * up inside that row's view, not the fragment's.
	 */
	public class GroupVideoLoadTask extends AsyncTask<Object, String, String> {

		private View view;
		private ProgressBar progressBar;
		private Exception error;

		private int groupPosition;
		private int meetingId;

		public GroupVideoLoadTask(View view, int groupPosition, int meetingId) {
			this.view = view;
			this.progressBar = (ProgressBar) view.findViewById(AppResources.Id.progress);
			this.groupPosition = groupPosition;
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
				tmpResult = MeetingApi.queryMeetingVideo(meetingId, 0, 100);
			} catch (Exception e) {
				this.error = e;
			}
			return tmpResult;
		}

		@Override
		protected void onPostExecute(String result) {
			showGroupVideos(result);
		}

		/**
		 * Hides the row spinner first so it stops on every outcome, then returns early on an
		 * error, an empty response or a parse failure.
		 */
		protected void showGroupVideos(String result) {
			progressBar.setVisibility(View.INVISIBLE);
			if (error != null) {
				showToast(error.getMessage());
				return;
			}
			if (TextUtils.isEmpty(result)) {
				return;
			}
			ArrayList albums = null;
			try {
				albums = MeetingDataParser.parseAlbums(result, meetingId);
			} catch (Exception e) {
				showToast(e.getMessage());
				return;
			}
			if (albums != null && albums.size() > 0) {
				// groupPosition must still index the same group in videos; that group's video list
				// is replaced, not appended to.
				videos.get(groupPosition).videoList = albums;
				adapter.setGroups(videos);
				adapter.notifyDataSetChanged();
				TextView textView = (TextView) view.findViewById(AppResources.Id.tv_more);
				// The row's "more" text changes only when at least one album was parsed.
				textView.setText(activity.getResources().getString(AppResources.string.meeting_group_data_less));
			}
		}
	}

	/**
	 * mode is "load_first", "load_pull_refresh" or "load_more"; it selects which progress views
	 * are toggled and whether existing groups are kept.
	 */
	public class VideoListLoadTask extends AsyncTask<Object, String, String> {

		private String mode;
		private Exception error;

		public VideoListLoadTask(String mode) {
			this.mode = mode;
		}

		@Override
		protected void onPreExecute() {
			if ("load_first".equals(mode)) {
				progressBar.setVisibility(View.VISIBLE);
			} else if ("load_pull_refresh".equals(mode)) {
				progressBar.setVisibility(View.GONE);
				// Resetting page here runs before doInBackground, so a refresh requests offset 0.
				page = 0;
			} else if ("load_more".equals(mode)) {
				loadMoreText.setVisibility(View.GONE);
				loadMoreLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(Object... params) {
			String tmpResult = null;
			try {
				tmpResult = MeetingApi.queryAllInfo(String.valueOf(AppConfig.proBranch), "video", page * 2,
						2);
			} catch (Exception e) {
				this.error = e;
			}
			return tmpResult;
		}

		@Override
		protected void onPostExecute(String result) {
			showVideoPage(result);
		}

		/**
		 * 显示视频列表数据
		 */
		protected void showVideoPage(String result) {
			// Loading indicators are restored before the error checks so they stop even when the
			// load fails.
			if ("load_first".equals(mode)) {
				progressBar.setVisibility(View.GONE);
			} else if ("load_more".equals(mode)) {
				loadMoreLayout.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
			}
			if (error != null) {
				showToast(error.getMessage());
				return;
			}
			if (TextUtils.isEmpty(result)) {
				return;
			}

			ArrayList<MeetingVideoSummary> tmpGroups = null;
			try {
				// 解析返回数据
				tmpGroups = MeetingDataParser.parseVideoGroups(result);
			} catch (Exception e) {
				showToast(e.getMessage());
				return;
			}
			// First load and refresh discard the old groups, while load_more appends; a parse
			// failure returns before this, so old groups stay.
			if ("load_first".equals(mode) || "load_pull_refresh".equals(mode)) {
				videos = null;
			}
			if (tmpGroups != null && tmpGroups.size() > 0) {
				// A page with fewer than 2 groups is the last one and drops the footer; a full
				// page re-adds it if missing, e.g. 2 groups back means another page may follow.
				if (tmpGroups.size() < 2) {
					listView.removeFooterView(footerView);
				} else {
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
				}
				if (videos == null) {
					videos = new ArrayList<MeetingVideoSummary>();
				}
				videos.addAll(tmpGroups);
				// page advances only when groups came back, so an empty reply retries the same
				// offset next time.
				page = page + 1;
			} else {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			}

			// Groups are re-expanded after every load because the reset lists contain new groups;
			// the raw response is then cached.
			adapter.setGroups(videos);
			adapter.notifyDataSetChanged();
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				listView.expandGroup(i);
			}

			// 保存结果到缓存
			cache.saveCache(cacheKey, result);
		}
	}
}
