package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.click;
import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.nextStarted;
import static cn.dorvebex.palmneuro.AppTestSupport.type;
import static cn.dorvebex.palmneuro.AppTestSupport.until;
import static cn.dorvebex.palmneuro.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.meeting.activity.MeetingDataActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingDataGroupListActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingEntranceActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingHistoryListActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingIndexActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingInteractionActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingScheduleActivity;
import cn.dorvebex.palmlib.meeting.activity.MeetingSurveyActivity;
import cn.dorvebex.palmlib.schedule.ScheduleHomeActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingDescriptionActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingListActivity;
import cn.dorvebex.palmlib.schedule.meeting.MeetingPPTActivity;
import cn.dorvebex.palmlib.schedule.meeting.ViewImageActivity;
import cn.dorvebex.palmlib.schedule.meeting.ViewVideoActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.MeetingDetail;
import unnamed.MeetingInfo;

/** Meeting (M1-M10) and meeting schedule (S1-S10) jobs, run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stub.StubServer.start();
    }

    @Before
    public void mountStorage() {
        // The meeting screens keep their database and downloads on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Registers a new account on the stand-in server and signs the app in with it; returns its name. */
    static String signIn() throws Exception {
        String name = "mt" + System.nanoTime() % 100000000L;
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        get("http://api.example/api/v2/user/get_authcode.api.php?mobile=" + mobile + "&op_type=1");
        String reg = get("http://api.example/api/v3/user/new_register.api.php?username=" + name + "&password=pw1234&mobile="
                + mobile + "&auth_code=" + stub.CoreRoutes.lastAuthCode(mobile));
        String token = new org.json.JSONObject(reg).getJSONObject("info").getString("token");
        unnamed.AppPrefs.userConfig.edit().putString("user.token", token).commit();
        return name;
    }

    static String token() {
        return unnamed.AppPrefs.userConfig.getString("user.token", "");
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static Intent intent(Class<?> type, String key, java.io.Serializable value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) {
            i.putExtra(key, value);
        }
        return i;
    }

    static MeetingDetail vmeeting(long id) {
        MeetingDetail m = new MeetingDetail();
        m.meetingId = id;
        return m;
    }

    static String page(WebView w) {
        return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void joinByCodeOpensTheMeetingMenu() {
        Activity entrance = launch(intent(MeetingEntranceActivity.class, null, null));
        type(entrance, "et_meeting_code", "nosuchcode");
        click(entrance, "btn_commit");
        until("the unknown-code message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不存在"));

        type(entrance, "et_meeting_code", "neuro2026");
        click(entrance, "btn_commit");
        Intent menu = nextStarted(entrance);
        assertEquals(MeetingIndexActivity.class.getName(), menu.getComponent().getClassName());
        MeetingDetail m = (MeetingDetail) menu.getSerializableExtra("data");
        assertEquals(101, m.meetingId);
        assertEquals("neuro2026", m.code);

        // M3: the menu reloads the meeting and offers agenda, survey, materials and interaction.
        Activity index = launch(menu);
        click(index, "tv_meeting_schedule");
        Intent agenda = nextStarted(index);
        assertEquals(MeetingScheduleActivity.class.getName(), agenda.getComponent().getClassName());
        // M4: the agenda page shows the meeting's content.
        Activity schedule = launch(agenda);
        assertTrue(page(view(schedule, "wv_content")).contains("开幕式"));
        click(index, "tv_meeting_interaction");
        assertEquals(MeetingInteractionActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }

    @Test
    public void pastMeetingsListOpensAMeeting() {
        Activity history = launch(intent(MeetingHistoryListActivity.class, null, null));
        ListView list = view(history, "lv_data_list");
        until("past meetings", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 0);
        Intent next = nextStarted(history);
        MeetingDetail m = (MeetingDetail) next.getSerializableExtra("data");
        assertEquals(MeetingDetail.TYPE_SECONDARY, m.state);
    }

    @Test
    public void surveyCreditAfterSuccess() throws Exception {
        String user = signIn();
        int before = stub.CoreRoutes.creditsOf(user);
        Activity survey = launch(intent(MeetingSurveyActivity.class, "data", vmeeting(102)));
        WebView web = view(survey, "wv_content");
        until("the survey page", () -> page(web).contains("会议调查"));
        String answer = get("http://api.example/api/v3/meeting/index.api.php?action=survey_submit&meetingid=102&token=" + token() + "&q1=0&callback=done");
        assertTrue(answer.contains("\"success\":true"));
        assertTrue(get("http://api.example/api/v3/meeting/index.api.php?action=survey_submit&meetingid=102&token=" + token() + "&q1=0")
                .contains("已参与"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appcmd::survey::success::" + URLEncoder.encode("提交成功", "UTF-8"));
        assertTrue(survey.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        until("the survey credit", () -> stub.CoreRoutes.creditsOf(user) == before + 1);
    }

    @Test
    public void materialsSlidesAndFileDownload() throws Exception {
        String user = signIn();
        Activity groups = launch(intent(MeetingDataGroupListActivity.class, "data", vmeeting(101)));
        ListView list = view(groups, "lv_data_list");
        until("material groups", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        list.performItemClick(null, 1, 0);
        Intent dataIntent = nextStarted(groups);
        assertEquals(MeetingDataActivity.class.getName(), dataIntent.getComponent().getClassName());

        Activity data = launch(dataIntent);
        TextView indicator = view(data, "tv_page_indicator");
        until("slides", () -> "1/3".equals(indicator.getText().toString()));
        until("the slides credit", () -> stub.CoreRoutes.creditsOf(user) == 1);
        LinearLayout files = view(data, "layout_pdfs");
        assertEquals(2, files.getChildCount());

        View row = files.getChildAt(0);
        TextView offline = row.findViewById(data.getResources().getIdentifier("tv_offline_view", "id", data.getPackageName()));
        TextView download = row.findViewById(data.getResources().getIdentifier("tv_download", "id", data.getPackageName()));
        download.performClick();
        until("the downloaded file", offline::isEnabled);
        offline.performClick();
        Intent open = nextStarted(data);
        assertEquals("com.artifex.mupdfdemo.MedlivePDFActivity", open.getComponent().getClassName());
        assertTrue(open.getStringExtra("file_name").endsWith(".pdf"));
    }

    @Test
    public void voteAndQuestions() throws Exception {
        String user = signIn();
        Activity interaction = launch(intent(MeetingInteractionActivity.class, "data", vmeeting(101)));
        until("the vote page", () -> {
            for (WebView w : webViews(interaction)) {
                if (page(w).contains("现场投票")) {
                    return true;
                }
            }
            return false;
        });
        String vote = get("http://api.example/api/v3/meeting/index.api.php?action=vote_submit&meetingid=101&token=" + token() + "&q1=0");
        assertTrue(vote.contains("投票成功"));
        WebView choice = null;
        for (WebView w : webViews(interaction)) {
            if (page(w).contains("现场投票")) {
                choice = w;
            }
        }
        assertNotNull(choice);
        shadowOf(choice).getWebViewClient().shouldOverrideUrlLoading(choice,
                "appcmd::survey::result::" + URLEncoder.encode("<h3>投票结果</h3>", "UTF-8"));
        assertTrue(page(choice).contains("投票结果"));
        until("the vote credit", () -> stub.CoreRoutes.creditsOf(user) == 1);

        String asked = get("http://api.example/api/v3/meeting/index.api.php?action=qa_submit&meetingid=101&token=" + token() + "&question="
                + URLEncoder.encode("术后何时复查？", "UTF-8"));
        assertTrue(asked.contains("提问成功"));
        assertTrue(get("http://api.example/api/v3/meeting/index.api.php?action=qa&meetingid=101").contains("术后何时复查？"));
    }

    /** A screen's own view by id, not one inside a list row (footer rows carry many ids). */
    static <V extends View> V screenView(Activity a, String idName) {
        V v = find(a.getWindow().getDecorView(), a.getResources().getIdentifier(idName, "id", a.getPackageName()));
        assertNotNull("no view " + idName, v);
        return v;
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View v, int id) {
        if (v.getId() == id) {
            return (V) v;
        }
        if (v instanceof android.view.ViewGroup && !(v instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Activity a, String idName) {
        screenView(a, idName).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static java.util.List<WebView> webViews(Activity a) {
        java.util.List<WebView> out = new java.util.ArrayList<WebView>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    static void collect(View v, java.util.List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void scheduleCalendarAndMeetingLists() {
        Activity home = launch(intent(ScheduleHomeActivity.class, null, null));
        TextView month = screenView(home, "toptext");
        until("the month title", () -> month.getText().length() > 0);
        tap(home, "iv_meeting_branch");
        Intent branch = nextStarted(home);
        assertEquals(MeetingListActivity.class.getName(), branch.getComponent().getClassName());

        Activity list = launch(branch);
        ListView meetings = screenView(list, "lv_data_list");
        until("specialty meetings", () -> meetings.getAdapter() != null && meetings.getAdapter().getCount() > 3);
        tap(home, "tv_tab_ppt");
        ExpandableListView albums = screenView(home, "lv_ppt_list");
        until("slide albums", () -> albums.getExpandableListAdapter() != null && albums.getExpandableListAdapter().getGroupCount() > 0);
        // a meeting's album shows 3 slides; tapping it loads all 4
        assertEquals(3, albums.getExpandableListAdapter().getChildrenCount(0));
        View group = albums.getExpandableListAdapter().getGroupView(0, false, null, albums);
        albums.performItemClick(group, 0, 0);
        until("all slides of the meeting", () -> albums.getExpandableListAdapter().getChildrenCount(0) == 4);
        tap(home, "tv_tab_pic");
        ExpandableListView photos = screenView(home, "lv_pic_list");
        until("photo albums", () -> photos.getExpandableListAdapter() != null && photos.getExpandableListAdapter().getGroupCount() > 0);
        tap(home, "tv_tab_video");
        ExpandableListView videos = screenView(home, "lv_video_list");
        until("video albums", () -> videos.getExpandableListAdapter() != null && videos.getExpandableListAdapter().getGroupCount() > 0);

        for (Class<?> older : new Class<?>[] {cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity.class,
                cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity.class,
                cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity.class}) {
            Activity a = launch(intent(older, null, null));
            ExpandableListView l = screenView(a, "lv_data_list");
            until(older.getSimpleName() + " groups", () -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0);
        }
    }

    @Test
    public void meetingDetailSlidesPhotosAndVideos() throws Exception {
        String user = signIn();
        MeetingInfo info = new MeetingInfo();
        info.setMeetingId(1);
        info.setSortOrder(1);
        Activity detail = launch(intent(cn.dorvebex.palmlib.schedule.meeting.MeetingIndexActivity.class, "meeting", info));
        TextView name = view(detail, "tv_meeting_name");
        until("the meeting description", () -> name.getText().toString().contains("卒中"));

        Activity desc = launch(intent(MeetingDescriptionActivity.class, "meeting", info));
        TextView venue = view(desc, "tv_meeting_location");
        until("the venue", () -> venue.getText().toString().contains("国家会议中心"));

        Intent ppt = intent(MeetingPPTActivity.class, null, null);
        ppt.putExtra("meeting_id", 1);
        ppt.putExtra("ppt_id", 21);
        Activity slides = launch(ppt);
        android.support.v4.view.ViewPager pager = view(slides, "view_pager");
        until("slide pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        // description (7/5) and this deck (10/8) each earn a credit once
        until("the description and slide credits", () -> stub.CoreRoutes.creditsOf(user) == 2);

        Intent video = intent(ViewVideoActivity.class, null, null);
        video.putExtra("meeting_id", 1);
        video.putExtra("title", "开幕式");
        video.putExtra("url", "http://files.example/meeting/video/11.mp4");
        assertNotNull(launch(video));
        until("the video credit", () -> stub.CoreRoutes.creditsOf(user) == 3);

        Intent image = intent(ViewImageActivity.class, null, null);
        image.putExtra("url", "http://files.example/meeting/img/pic-31.png");
        image.putExtra("title", "开幕式现场");
        assertNotNull(launch(image));
    }
}
