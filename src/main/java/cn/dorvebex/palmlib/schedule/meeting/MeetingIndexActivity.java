/*
 * Shows one meeting's detail screen with four tabs: info, video, slides and pictures. onCreate
 * gets the meeting from the launching intent, either as a serialized MeetingInfo or as a bare id.
 * It then builds the header and tabs, fires a click on the info tab, and starts MeetingInfoTask,
 * which asks the server which of the other tabs have content and shows or hides them. Static
 * accessors give outside code that holds only the activity reference read and write access to the
 * fragment fields, the meeting and its id. selectTab routes to highlightTab, which colors the tab
 * strip. The task is cancelled in onDestroy.
 */
package cn.dorvebex.palmlib.schedule.meeting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseFragmentActivity;

import org.json.JSONObject;

import unnamed.MeetingApi;
import unnamed.MeetingIndexCloseListener;
import unnamed.MeetingIndexTabClickListener;
import unnamed.MeetingInfo;
import unnamed.R;

/**
 * 会议列表对应会议详情页面
 *
 */
public class MeetingIndexActivity extends BaseFragmentActivity {

    private String TAG = "MeetingIndexActivity";

    private Context context;
    // 会议
    private MeetingInfo meeting;
    // 会议标识
    private int meetingId;

    // 顶部按钮
    private Button leftButton;
    // tab
    private TextView tabInfo;
    private TextView tabVideo;
    private TextView tabPpt;
    private TextView tabPic;
    // 页面fragment
    private FragmentManager fragmentManager;
    /**
     * The fragment fields start null and are filled only through the static setters below; nothing
     * in this class creates the fragments.
     */
    private MeetingDescriptionFragment descriptionFragment;
    private MeetingVideoListFragment videoListFragment;
    private MeetingPPTListFragment pptListFragment;
    private MeetingPicListFragment picListFragment;

    // 查询是否有详情数据
    private MeetingInfoTask infoTask;

    /**
     * Each accessor takes the activity as a parameter, so code holding only an activity reference
     * can reach these private fields; each setter returns the value it just stored.
     */
    public static FragmentManager getFragmentManager(MeetingIndexActivity activity) {
        return activity.fragmentManager;
    }

    public static MeetingDescriptionFragment setDescriptionFragment(MeetingIndexActivity activity, MeetingDescriptionFragment fragment) {
        activity.descriptionFragment = fragment;
        return activity.descriptionFragment;
    }

    public static MeetingPPTListFragment setPPTListFragment(MeetingIndexActivity activity, MeetingPPTListFragment fragment) {
        activity.pptListFragment = fragment;
        return activity.pptListFragment;
    }

    public static MeetingPicListFragment setPicListFragment(MeetingIndexActivity activity, MeetingPicListFragment fragment) {
        activity.picListFragment = fragment;
        return activity.picListFragment;
    }

    public static MeetingVideoListFragment setVideoListFragment(MeetingIndexActivity activity, MeetingVideoListFragment fragment) {
        activity.videoListFragment = fragment;
        return activity.videoListFragment;
    }

    /**
     * Delegates to highlightTab, which only recolors the tab strip and does not switch fragments.
     */
    public static void selectTab(MeetingIndexActivity activity, int tabIndex) {
        activity.highlightTab(tabIndex);
    }

    public static MeetingDescriptionFragment getDescriptionFragment(MeetingIndexActivity activity) {
        return activity.descriptionFragment;
    }

    public static MeetingInfo getMeeting(MeetingIndexActivity activity) {
        return activity.meeting;
    }

    public static MeetingVideoListFragment getVideoListFragment(MeetingIndexActivity activity) {
        return activity.videoListFragment;
    }

    public static MeetingPPTListFragment getPPTListFragment(MeetingIndexActivity activity) {
        return activity.pptListFragment;
    }

    public static MeetingPicListFragment getPicListFragment(MeetingIndexActivity activity) {
        return activity.picListFragment;
    }

    public static int getMeetingId(MeetingIndexActivity activity) {
        return activity.meetingId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_meeting_index);

        //初始化intent中的数据
        Bundle bundle = getIntent().getExtras();
        //ID或者对象
        if (bundle != null) {
            // A serialized meeting takes priority, and its own id becomes meetingId.
            meeting = (MeetingInfo) bundle.getSerializable("meeting");
            if (meeting != null) {
                meetingId = meeting.getMeetingId();
            } else {
                // Without a serialized meeting, a MeetingInfo is built that holds only the id, so
                // getMeeting still returns an object; getInt yields 0 if the key is absent.
                meetingId = bundle.getInt("meeting_id");
                meeting = new MeetingInfo();
                meeting.setMeetingId(meetingId);
            }
        }

        // highlightTab reads its colors through context, so context is assigned before any tab
        // click can run.
        context = this;
        //fragment
        fragmentManager = getSupportFragmentManager();
        //初始化
        initViews();
        bindListeners();
        //动态生成会议的子栏目详情
        tabInfo.performClick();
        // The flag query starts after the tabs are found, because its result toggles their
        // visibility; until it returns, all four tabs keep the visibility set in the layout.
        infoTask = new MeetingInfoTask(meetingId);
        infoTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling an AsyncTask stops onPostExecute from running, so a late reply never touches
        // the views of a destroyed activity.
        if (infoTask != null) {
            infoTask.cancel(true);
            infoTask = null;
        }
    }

    /**
     * 初始化头部与tab
     */
    private void initViews() {
        // 头部
        if(meeting.getSortOrder()==2){
            // A sortOrder of 2 picks one header title, and any other value picks the other.
            setTextViewText(R.id.tv_header_title, "菲常会议");
        }else {
            setTextViewText(R.id.tv_header_title, "领域会议");
        }
        leftButton = (Button) findViewById(R.id.btn_header_left);
        leftButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
        leftButton.setVisibility(View.VISIBLE);
        // tab
        tabInfo = (TextView) findViewById(R.id.tv_branch_0);
        tabVideo = (TextView) findViewById(R.id.tv_branch_video);
        tabPpt = (TextView) findViewById(R.id.tv_branch_ppt);
        tabPic = (TextView) findViewById(R.id.tv_branch_pic);

    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        leftButton.setOnClickListener(new MeetingIndexCloseListener(this));

        tabInfo.setOnClickListener(tabClickListener);
        tabVideo.setOnClickListener(tabClickListener);
        tabPpt.setOnClickListener(tabClickListener);
        tabPic.setOnClickListener(tabClickListener);
    }

    /**
     * 查询会议是否有视频、ppt与现场图片
     */
    class MeetingInfoTask extends AsyncTask<Object, Void, String> {

        /**
         * The id is copied when the task is constructed, so the query uses the id known at that
         * moment.
         */
        private int meetingId;
        /**
         * Set on the background thread and read in onPostExecute; a non-null value takes
         * precedence over any result.
         */
        private Exception exception;

        MeetingInfoTask(int id) {
            meetingId = id;
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Any failure is kept and reported later in onPostExecute, since toasts cannot be
                // shown from the background thread.
                return MeetingApi.queryMeetingFlag(meetingId);
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            showMeetingInfo(result);
        }

        protected void showMeetingInfo(String result) {
            // The checks run in order: a stored exception first, then a null or empty result,
            // which leaves the tabs untouched, and only then the parsed reply.
            if (exception != null) {
                showToast(exception.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // An unsuccessful reply hides every tab, the info tab included, and logs the
                    // server message.
                    if (!json.optBoolean("success")) {
                        Log.e(TAG, json.optString("msg", ""));
                        tabInfo.setVisibility(View.GONE);
                        tabVideo.setVisibility(View.GONE);
                        tabPpt.setVisibility(View.GONE);
                        tabPic.setVisibility(View.GONE);
                    } else {
                        tabInfo.setVisibility(View.VISIBLE);
                        // From here on, the info object carries one flag per tab; if the object is
                        // missing, the lookups fail and land in the catch below.
                        json = json.optJSONObject("info");
                        // optInt defaults to 2, so a missing key hides the tab just as an explicit
                        // 2 does; for example, video 1 shows the video tab, while video 2 or no
                        // video key hides it.
                        if (json.optInt("video", 2) == 2) {
                            tabVideo.setVisibility(View.GONE);
                        } else {
                            tabVideo.setVisibility(View.VISIBLE);
                        }
                        if (json.optInt("ppt", 2) == 2) {
                            tabPpt.setVisibility(View.GONE);
                        } else {
                            tabPpt.setVisibility(View.VISIBLE);
                        }
                        if (json.optInt("pic", 2) == 2) {
                            tabPic.setVisibility(View.GONE);
                        } else {
                            tabPic.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    // String.valueOf keeps a null message from reaching the log call; the user
                    // sees only a generic network error toast.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    showToast("网络错误");
                }
            }
        }

    }

    /**
     * tab 选中
     */
    private void highlightTab(int tabIndex) {
        // Colors are looked up on every call, through the context set in onCreate.
        int colorNormal = context.getResources().getColor(R.color.content_tab_text_color);
        int colorCurrent = context.getResources().getColor(R.color.content_tab_text_current_color);
        // tab 默认颜色
        tabInfo.setTextColor(colorNormal);
        tabVideo.setTextColor(colorNormal);
        tabPpt.setTextColor(colorNormal);
        tabPic.setTextColor(colorNormal);
        // tab 默认背景
        tabInfo.setBackgroundResource(R.drawable.palm_content_tab_n);
        tabVideo.setBackgroundResource(R.drawable.palm_content_tab_n);
        tabPpt.setBackgroundResource(R.drawable.palm_content_tab_n);
        tabPic.setBackgroundResource(R.drawable.palm_content_tab_n);
        // 选择tab
        if (tabIndex == 0) {
            // tab 会议详情
            tabInfo.setTextColor(colorCurrent);
            tabInfo.setBackgroundResource(R.drawable.palm_content_tab_s);
        } else if (tabIndex == 1) {
            // tab 视频
            tabVideo.setTextColor(colorCurrent);
            tabVideo.setBackgroundResource(R.drawable.palm_content_tab_s);
        } else if (tabIndex == 2) {
            // tab 会议资料
            tabPpt.setTextColor(colorCurrent);
            tabPpt.setBackgroundResource(R.drawable.palm_content_tab_s);
        } else if (tabIndex == 3) {
            // tab 现场图片
            tabPic.setTextColor(colorCurrent);
            tabPic.setBackgroundResource(R.drawable.palm_content_tab_s);
        }
    }

    /**
     * tab点击事件
     */
    View.OnClickListener tabClickListener = new MeetingIndexTabClickListener(this);

}
