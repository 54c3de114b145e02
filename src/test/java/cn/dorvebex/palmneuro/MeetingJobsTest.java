package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.click;
import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.nextStarted;
import static cn.dorvebex.palmneuro.AppTestSupport.type;
import static cn.dorvebex.palmneuro.AppTestSupport.until;
import static cn.dorvebex.palmneuro.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    static String page(WebView w) {
        return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** The V-meeting screen as the home dashboard's meeting tile opens it, signed in. */
    static Activity entrance() throws Exception {
        unnamed.AppPrefs.userConfig.edit().putInt("user.id", 1).commit();
        Activity home = launch(intent(cn.dorvebex.palmlib.activity.HomeActivity.class, null, null));
        // home books the day's login credit first
        until("the daily login credit", () -> stub.CoreRoutes.creditsOf(stub.CoreRoutes.userForToken(token())) > 0);
        click(home, "iv_meeting");
        Intent next = nextStarted(home);
        assertEquals(MeetingEntranceActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** A screen of a meeting's menu as the user opens it: meeting code on the entrance, then the menu's tile. */
    public static Activity fromMeetingMenu(String code, String tile) throws Exception {
        Activity entrance = entrance();
        type(entrance, "et_meeting_code", code);
        click(entrance, "btn_commit");
        Activity index = launch(nextStarted(entrance));
        click(index, tile);
        return launch(nextStarted(index));
    }

    @Test
    public void joinByCodeOpensTheMeetingMenu() throws Exception {
        signIn();
        Activity entrance = entrance();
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
        click(index, "tv_meeting_survey");
        assertEquals(MeetingSurveyActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        click(index, "tv_meeting_data");
        assertEquals(MeetingDataGroupListActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        click(index, "tv_meeting_interaction");
        assertEquals(MeetingInteractionActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }

    @Test
    public void pastMeetingsListOpensAMeeting() throws Exception {
        signIn();
        Activity entrance = entrance();
        click(entrance, "btn_meeting_history");
        Intent past = nextStarted(entrance);
        assertEquals(MeetingHistoryListActivity.class.getName(), past.getComponent().getClassName());
        Activity history = launch(past);
        ListView list = view(history, "lv_data_list");
        until("past meetings", () -> AppTestSupport.screen(history).contains("神经病学年会2026"));
        // only this specialty's meetings that have begun
        assertFalse(AppTestSupport.screen(history).contains("卒中中心建设论坛"));
        assertFalse(AppTestSupport.screen(history).contains("心血管介入论坛"));
        list.performItemClick(null, 1, 0);
        Intent next = nextStarted(history);
        MeetingDetail m = (MeetingDetail) next.getSerializableExtra("data");
        assertEquals(MeetingDetail.TYPE_SECONDARY, m.state);
        assertEquals("往期会议", ((TextView) view(launch(next), "tv_header_title")).getText().toString());
    }

    @Test
    public void surveyCreditAfterSuccess() throws Exception {
        String user = signIn();
        Activity survey = fromMeetingMenu("EPI2026", "tv_meeting_survey");
        int before = stub.CoreRoutes.creditsOf(user);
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
        Activity groups = fromMeetingMenu("NEURO2026", "tv_meeting_data");
        int before = stub.CoreRoutes.creditsOf(user);
        ListView list = view(groups, "lv_data_list");
        until("material groups", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        String shown = AppTestSupport.screen(groups);
        assertTrue(shown, shown.contains("分会场：癫痫的药物治疗") && !shown.contains("难治性癫痫的外科治疗"));
        list.performItemClick(null, 1, 0);
        Intent dataIntent = nextStarted(groups);
        assertEquals(MeetingDataActivity.class.getName(), dataIntent.getComponent().getClassName());

        Activity data = launch(dataIntent);
        TextView indicator = view(data, "tv_page_indicator");
        until("slides", () -> "1/3".equals(indicator.getText().toString()));
        until("the slides credit", () -> stub.CoreRoutes.creditsOf(user) == before + 1);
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
        Activity interaction = fromMeetingMenu("NEURO2026", "tv_meeting_interaction");
        int before = stub.CoreRoutes.creditsOf(user);
        until("the vote page", () -> {
            for (WebView w : webViews(interaction)) {
                if (page(w).contains("现场投票")) {
                    return true;
                }
            }
            return false;
        });
        // the page's vote button sends the choice; the server answers with the result page
        org.json.JSONObject vote = new org.json.JSONObject(
                get("http://api.example/api/v3/meeting/index.api.php?action=vote_submit&meetingid=101&token=" + token() + "&q1=0"));
        assertEquals("投票成功", vote.getString("msg"));
        WebView choice = null;
        for (WebView w : webViews(interaction)) {
            if (page(w).contains("现场投票")) {
                choice = w;
            }
        }
        assertNotNull(choice);
        shadowOf(choice).getWebViewClient().shouldOverrideUrlLoading(choice,
                "appcmd::survey::result::" + URLEncoder.encode(vote.getString("html"), "UTF-8"));
        assertTrue(page(choice).contains("投票结果"));
        assertTrue(page(choice).contains("1票（100%）"));
        until("the vote credit", () -> stub.CoreRoutes.creditsOf(user) == before + 1);

        // M10: the Q&A tab shows the meeting's questions; after one is asked the page reloads through the app
        click(interaction, "tv_interaction_qa");
        WebView[] qa = new WebView[1];
        until("the Q&A page", () -> {
            for (WebView w : webViews(interaction)) {
                if (page(w).contains("在线问答")) {
                    qa[0] = w;
                }
            }
            return qa[0] != null;
        });
        String asked = get("http://api.example/api/v3/meeting/index.api.php?action=qa_submit&meetingid=101&token=" + token() + "&question="
                + URLEncoder.encode("术后何时复查？", "UTF-8"));
        assertTrue(asked.contains("提问成功"));
        assertFalse(page(qa[0]).contains("术后何时复查？"));
        shadowOf(qa[0]).getWebViewClient().shouldOverrideUrlLoading(qa[0], "appcmd::qa::reload");
        until("the question on the Q&A page", () -> page(qa[0]).contains(user + "：</b>术后何时复查？"));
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

    /** Calendar days of the shown month that carry a meeting mark. */
    static int markedDays(Activity home) {
        android.widget.GridView grid = (android.widget.GridView) ((android.widget.ViewFlipper) screenView(home, "flipper")).getCurrentView();
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CharSequence t = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(
                    home.getResources().getIdentifier("tv_text", "id", home.getPackageName()))).getText();
            if (t instanceof android.text.Spanned && ((android.text.Spanned) t).getSpans(0, t.length(), android.text.style.ImageSpan.class).length > 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void scheduleCalendarMarksTheMonthsMeetings() {
        Activity home = launch(intent(ScheduleHomeActivity.class, null, null));
        TextView month = screenView(home, "toptext");
        String shown = month.getText().toString();
        assertTrue(shown, shown.endsWith((java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1) + "月"));
        // the month's meetings are stored as they arrive; the grid marks them when drawn again
        until("the month's 3 meeting days", () -> {
            tap(home, "schedule_calendar_next");
            tap(home, "schedule_calendar_previous");
            return markedDays(home) == 3;
        });
        assertEquals(shown, month.getText().toString());
        until("the new company meetings badge", () -> screenView(home, "iv_meeting_company_new").getVisibility() == View.VISIBLE);
    }

    @Test
    public void meetingListOpensDetailTabsAndDescription() throws Exception {
        String user = signIn();
        Activity home = launch(intent(ScheduleHomeActivity.class, null, null));
        tap(home, "iv_meeting_branch");
        Intent branch = nextStarted(home);
        assertEquals(MeetingListActivity.class.getName(), branch.getComponent().getClassName());
        Activity list = launch(branch);
        ListView meetings = screenView(list, "lv_data_list");
        until("specialty meetings", () -> AppTestSupport.screen(list).contains("帕金森病诊疗学习班"));
        String rows = AppTestSupport.screen(list);
        assertTrue(rows, rows.contains("神经免疫高峰论坛") && rows.contains("中国卒中学会年会"));
        assertFalse(rows, rows.contains("新型抗癫痫药物上市会") || rows.contains("心律失常论坛"));

        // S3: a picture-template meeting opens its tabs; only the kinds of content it has are offered
        meetings.performItemClick(null, 1, 0);
        Intent tabs = nextStarted(list);
        assertEquals(cn.dorvebex.palmlib.schedule.meeting.MeetingIndexActivity.class.getName(), tabs.getComponent().getClassName());
        Activity detail = launch(tabs);
        TextView name = view(detail, "tv_meeting_name");
        until("the meeting description", () -> name.getText().toString().contains("帕金森"));
        until("the tabs", () -> view(detail, "tv_branch_video").getVisibility() == View.GONE);
        assertEquals(View.GONE, view(detail, "tv_branch_ppt").getVisibility());
        tap(detail, "tv_branch_pic");
        until("the meeting's photos", () -> AppTestSupport.screen(detail).contains("学习班合影"));

        // S4: another template opens the description page, which earns a credit
        int before = stub.CoreRoutes.creditsOf(user);
        meetings.performItemClick(null, 2, 0);
        Intent descIntent = nextStarted(list);
        assertEquals(MeetingDescriptionActivity.class.getName(), descIntent.getComponent().getClassName());
        Activity desc = launch(descIntent);
        TextView venue = view(desc, "tv_meeting_location");
        until("the venue", () -> venue.getText().toString().contains("上海国际会议中心"));
        until("the description credit", () -> stub.CoreRoutes.creditsOf(user) > before);
    }

    static void openChild(ExpandableListView l, int group) {
        l.expandGroup(group);
        l.performItemClick(null, l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
    }

    @Test
    public void allMeetingsSlidesPhotosAndVideos() throws Exception {
        String user = signIn();
        Activity home = launch(intent(ScheduleHomeActivity.class, null, null));
        tap(home, "tv_tab_ppt");
        ExpandableListView albums = screenView(home, "lv_ppt_list");
        until("slide albums", () -> albums.getExpandableListAdapter() != null && albums.getExpandableListAdapter().getGroupCount() == 2);
        // a meeting's album shows 3 slides; tapping it loads all 4
        assertEquals(3, albums.getExpandableListAdapter().getChildrenCount(0));
        View group = albums.getExpandableListAdapter().getGroupView(0, false, null, albums);
        albums.performItemClick(group, 0, 0);
        until("all slides of the meeting", () -> albums.getExpandableListAdapter().getChildrenCount(0) == 4);

        // S6: a deck shows its pages and earns a credit once
        openChild(albums, 0);
        Activity slides = launch(nextStarted(home));
        android.support.v4.view.ViewPager pager = view(slides, "view_pager");
        until("slide pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        until("the slides credit", () -> stub.CoreRoutes.creditsOf(user) == 1);

        // S7, S10: photos, one opened full screen
        tap(home, "tv_tab_pic");
        ExpandableListView photos = screenView(home, "lv_pic_list");
        until("photo albums", () -> photos.getExpandableListAdapter() != null && photos.getExpandableListAdapter().getGroupCount() > 0);
        openChild(photos, 0);
        Intent image = nextStarted(home);
        assertEquals(ViewImageActivity.class.getName(), image.getComponent().getClassName());
        Activity viewer = launch(image);
        android.widget.ImageView picture = view(viewer, "iv_image");
        until("the photo", () -> picture.getDrawable() != null);

        // S8, S9: videos, one played, which earns a credit
        tap(home, "tv_tab_video");
        ExpandableListView videos = screenView(home, "lv_video_list");
        until("video albums", () -> videos.getExpandableListAdapter() != null && videos.getExpandableListAdapter().getGroupCount() > 0);
        openChild(videos, 0);
        Intent video = nextStarted(home);
        assertEquals(ViewVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("开幕式", video.getStringExtra("title"));
        launch(video);
        until("the video credit", () -> stub.CoreRoutes.creditsOf(user) == 2);

        for (Class<?> older : new Class<?>[] {cn.dorvebex.palmlib.schedule.meeting.MeetingPPTListActivity.class,
                cn.dorvebex.palmlib.schedule.meeting.MeetingPicListActivity.class,
                cn.dorvebex.palmlib.schedule.meeting.MeetingVideoListActivity.class}) {
            Activity a = launch(intent(older, null, null));
            ExpandableListView l = screenView(a, "lv_data_list");
            until(older.getSimpleName() + " groups", () -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0);
        }
    }

    @Test
    public void tappingAnAlbumOfFewerThanThreeSlidesKeepsIt() {
        Activity home = launch(intent(ScheduleHomeActivity.class, null, null));
        tap(home, "tv_tab_ppt");
        ExpandableListView albums = screenView(home, "lv_ppt_list");
        until("slide albums", () -> albums.getExpandableListAdapter() != null && albums.getExpandableListAdapter().getGroupCount() == 2);
        // the second meeting has a single slide
        assertEquals(1, albums.getExpandableListAdapter().getChildrenCount(1));
        View group = albums.getExpandableListAdapter().getGroupView(1, false, null, albums);
        albums.performItemClick(group, albums.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        assertEquals(1, albums.getExpandableListAdapter().getChildrenCount(1));
    }
}
