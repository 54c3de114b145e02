/*
 * Lists the meetings of a group passed in under the "data" extra. onCreate sets up a
 * pull-to-refresh list with an adapter and starts GroupLoadTask for the group's meetingId. The
 * task fetches the list with the user token, builds a MeetingSummary for each element of the
 * reply's data array into groupList, and hands that list to the adapter. Item taps go to
 * MeetingGroupItemClickListener, and the static getters expose groupList and context to it.
 */
package cn.dorvebex.palmlib.meeting.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.MeetingDetail;
import unnamed.MeetingGroupItemClickListener;
import unnamed.MeetingListAdapter;
import unnamed.MeetingSummary;
import unnamed.AppPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description 选择会议
 *
 */
public class MeetingDataGroupListActivity extends BaseActivity {
    private Button backButton;
    /**
     * Group read from the intent; when it is absent the activity finishes before any view or task
     * is set up.
     */
    private MeetingDetail meetingGroup;
    /**
     * Null until a reply with at least one entry arrives, so the adapter is first built with a
     * null list.
     */
    private ArrayList groupList;

    private Context context;
    private String token;

    private PullToRefreshListView listView;
    private View progressView;
    private TextView emptyView;
    private MeetingListAdapter adapter;
    /**
     * Running request, kept so onDestroy can cancel it.
     */
    private GroupLoadTask loadTask;

    private AccountApi apiClient;

    public static ArrayList getGroupList(MeetingDataGroupListActivity activity) {
        return activity.groupList;
    }

    public static Context getContext(MeetingDataGroupListActivity activity) {
        return activity.context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.meeting_data_group_list);

        // 获取会议信息
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            meetingGroup = (MeetingDetail) extras.getSerializable("data");
        }
        if (null == meetingGroup) {
            finish();
        } else {
            context = this;
            apiClient = new AccountApi(context);
            token = AppPrefs.userConfig.getString("user.token", "");

            // 初始化视图控件
            this.initViews();
            // 绑定监听器
            this.bindListeners();

            adapter = new MeetingListAdapter(context, groupList);
            adapter.setImageLoader( ImageLoader.getInstance() );
            listView.setAdapter(adapter);

            // 加载数据
            loadTask = new GroupLoadTask(meetingGroup.meetingId, "load_first");
            // "load_first" selects the first-load branch of the progress handling;
            // "load_pull_refresh" is the other mode the task checks.
            loadTask.execute();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // 取消异步任务
        if (null != loadTask) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        // 初始化公共头部
        setHeaderTitle(AppResources.ViewIds.tv_header_title, AppResources.string.meeting_index_data);
        backButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
        backButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
        setHeaderBack();

        progressView = (View) findViewById(AppResources.ViewIds.progress);
        emptyView = (TextView) findViewById(AppResources.ViewIds.tv_noresult);
        listView = (PullToRefreshListView) findViewById(AppResources.ViewIds.lv_data_list);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        listView.setOnItemClickListener(new MeetingGroupItemClickListener(this));
    }

    /**
     * The load mode decides whether the progress view or the pull-to-refresh header is reset when
     * the request ends.
     */
    class GroupLoadTask extends AsyncTask<Object, Integer, String> {
        private long groupId;
        private String loadMode;
        private Exception error;

        GroupLoadTask(long groupId, String loadMode) {
            this.groupId = groupId;
            this.loadMode = loadMode;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadMode)) {
                progressView.setVisibility(View.GONE);
            } else if ("load_pull_refresh".equals(loadMode)) {
                listView.onRefreshComplete();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            String res = null;
            try {
                // Any exception is stored for onPostExecute, and res stays null.
                res = apiClient.getMeetingInfoList(token, groupId);
            } catch (Exception e) {
                error = e;
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if ("load_first".equals(loadMode)) {
                progressView.setVisibility(View.GONE);
            } else if ("load_pull_refresh".equals(loadMode)) {
                listView.onRefreshComplete();
            }

            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A failed reply with a message shows it and stops; a failed reply with an
                    // empty msg falls through and is parsed like a success.
                    if (!jsonObject.optBoolean("success")) {
                        String msg = jsonObject.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast( msg );
                            return;
                        }
                    }

                    // 解析返回数据
                    JSONArray groupArray = jsonObject.optJSONArray("data");
                    // groupList is replaced only when data has entries; otherwise the previous
                    // list, possibly null, stays.
                    if (groupArray != null && groupArray.length() > 0) {
                        groupList = new ArrayList();
                        for ( int i=0; i<groupArray.length(); i++ ) {
                            JSONObject trialObject = groupArray.optJSONObject(i);
                            MeetingSummary group = new MeetingSummary(trialObject);
                            getGroupList(MeetingDataGroupListActivity.this).add(group);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure shows the exception message and leaves the adapter as it
                    // was.
                    showToast( e.getMessage() );
                    return;
                }
                // With no entries the empty-result text is set as the list's empty view; the
                // adapter still receives the list and is refreshed.
                if (getGroupList(MeetingDataGroupListActivity.this) == null
                        || getGroupList(MeetingDataGroupListActivity.this).size() == 0) {
                    listView.setEmptyView(emptyView);
                }
                adapter.setItems(getGroupList(MeetingDataGroupListActivity.this));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
