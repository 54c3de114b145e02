package cn.dorvebex.palmlib.horizon;

import static cn.dorvebex.palmneuro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.horizon.cases.CaseListActivity;
import cn.dorvebex.palmlib.horizon.comment.CommentEditActivity;
import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineListActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureListActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;
import cn.dorvebex.palmlib.horizon.news.NewsHomeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stub.ContentRoutes;
import stub.CoreRoutes;
import stub.StubServer;
import unnamed.AppPrefs;
import unnamed.ApiClient2;
import unnamed.DbFactory;
import unnamed.SessionInfo;
import unnamed.StatusesAPI;

/** Clinical-content jobs H1-H18, run through the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = ContentJobsTest.MountedStorageApp.class)
public class ContentJobsTest {

    /** The app on a device whose SD card is mounted from boot (downloads and caches need it). */
    public static class MountedStorageApp extends cn.dorvebex.palmlib.AppApplication {
        @Override
        public void onCreate() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    static String token;
    static int userNo;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void signIn() throws Exception {
        ContentRoutes.reset();
        if (token == null || CoreRoutes.userForToken(token) == null) {
            token = register("content" + (++userNo) + System.nanoTime() % 100000);
        }
        AppPrefs.userConfig.edit().putString("user.token", token).putInt("user.id", 1).commit();
    }

    /** Registers a user on the stand-in server as the app's register screens would, returns the token. */
    public static String register(String name) throws Exception {
        String mobile = "139" + String.format("%08d", Math.abs(name.hashCode()) % 100000000);
        get("http://api.example/api/v2/user/get_authcode.api.php?mobile=" + mobile + "&op_type=1");
        String code = CoreRoutes.lastAuthCode(mobile);
        JSONObject reg = new JSONObject(get("http://api.example/api/v3/user/new_register.api.php?username=" + name
                + "&mobile=" + mobile + "&auth_code=" + code + "&password=pw123456&email=" + name + "%40mail.example&m_id=test"));
        assertTrue(reg.toString(), reg.optBoolean("success"));
        JSONObject login = new JSONObject(get("http://api.example/api/v3/user/login.api.php?login_user=" + name
                + "&password=pw123456&m_id=test"));
        String t = login.getJSONObject("info").optString("token");
        assertNotNull(CoreRoutes.userForToken(t));
        return t;
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static void waitList(ListView lv, int atLeast) {
        until("a list of " + atLeast, () -> lv.getAdapter() != null && lv.getAdapter().getCount() >= atLeast);
    }

    static String webHtml(WebView wv) {
        return shadowOf(wv).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void h1_fromHomeTileWithUpdateCountBadges() {
        cn.dorvebex.palmlib.activity.HomeActivity home = launch(intent(cn.dorvebex.palmlib.activity.HomeActivity.class));
        // the home screen asks pgapi for the channel's update counts (HorizonCountTask); the tile passes them on
        Intent[] next = new Intent[1];
        until("update counts", () -> {
            click(home, "iv_horizon");
            next[0] = shadowOf(home).getNextStartedActivity();
            return next[0] != null && next[0].getIntExtra("guide_cnt", 0) > 0;
        });
        HorizonTabActivity a = launch(next[0]);
        assertEquals(View.VISIBLE, view(a, "tv_tab_guideline_unread").getVisibility());
        assertEquals("tab_guideline", a.getTabHost().getCurrentTabTag());
        click(a, "horizon_tab_radio_case");
        assertEquals("tab_case", a.getTabHost().getCurrentTabTag());
    }

    @Test
    public void h2_h3_h4_h5_guidelineListDetailBookmarkDownload() throws Exception {
        token = null; // a user who has not read this guideline yet
        signIn();
        GuidelineListActivity list = fromHomeTile("iv_guideline");
        ListView lv = view(list, "lv_data_list");
        waitList(lv, 3);
        lv.performItemClick(null, 0, 0);
        Intent open = nextStarted(list);
        assertEquals(201L, open.getLongExtra("guideline_id", 0));

        int before = CoreRoutes.creditsOf(CoreRoutes.userForToken(token));
        GuidelineDetailActivity d = launch(open);
        until("guideline detail", () -> view(d, "layout_all").getVisibility() == View.VISIBLE);
        assertEquals("中国急性缺血性脑卒中诊治指南2026", ((TextView) view(d, "tv_title")).getText().toString());
        until("reading credit", () -> CoreRoutes.creditsOf(CoreRoutes.userForToken(token)) > before);

        click(d, "tv_mark");
        until("bookmark on the server", () -> ContentRoutes.isMarked(token, "guide", "201|1"));
        until("bookmark in the mark table", () -> dbMarkExists(2, 1, 201, 0));

        // a device that has not downloaded this attachment before
        long old = DbFactory.getDbHelper(d).findOfflineDataId(2, 201, 0, "http://files.example/horizon/guide/201.pdf");
        if (old > 0) {
            DbFactory.getDbHelper(d).deleteOfflineData(old);
        }
        TableLayout files = view(d, "table_download");
        Button pdf = (Button) files.getChildAt(0).findViewById(
                d.getResources().getIdentifier("btn_icon_pdf", "id", d.getPackageName()));
        pdf.performClick();
        assertTrue("offline record saved", DbFactory.getDbHelper(d).findOfflineDataId(2, 201, 0,
                "http://files.example/horizon/guide/201.pdf") > 0);
        Intent service = shadowOf(d.getApplication()).getNextStartedService();
        assertNotNull("download handed to the download service", service);
        org.robolectric.Robolectric.buildService(cn.dorvebex.palmlib.service.DownloadService.class, service)
                .create().startCommand(0, 1);
        java.io.File dir = new java.io.File(unnamed.DownloadUrls.getDownloadUrl());
        until("attachment downloaded", () -> dir.list() != null && java.util.Arrays.stream(dir.list()).anyMatch(n -> n.endsWith(".pdf")));
        until("offline record completed", () -> {
            unnamed.LiteratureInfo rec = DbFactory.getDbHelper(d).getOfflineData(2, 201, 0);
            return rec != null && "急性缺血性脑卒中指南2026.pdf".equals(rec.getPdfUrl()) && new java.io.File(dir, rec.getDoi()).length() > 0;
        });
    }

    static boolean dbMarkExists(int type, int subType, long id, long subId) {
        try {
            return DbFactory.getDbHelper(RuntimeEnvironment.getApplication()).existsMark(type, subType, id, subId);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void h6_h7_h8_caseListDetailBookmark() {
        CaseListActivity list = fromHomeTile("iv_case");
        ListView lv = view(list, "lv_data_list");
        waitList(lv, 2);
        until("first page cached for the next start", () -> DbFactory.getDbHelper(list).loadCache("case_branch") != null);
        lv.performItemClick(null, 0, 0);
        Intent open = nextStarted(list);
        assertEquals(701L, open.getLongExtra("contentid", 0));
        assertEquals(3, open.getIntExtra("data_type", 0));

        NewsDetailActivity d = launch(open);
        WebView wv = view(d, "wv_content");
        until("case page", () -> webHtml(wv).contains("青年女性反复头痛伴视物模糊一例"));
        assertTrue(webHtml(wv).contains("resizeImage(this)"));
        click(d, "tv_mark");
        until("case bookmark", () -> ContentRoutes.isMarked(token, "case", "701"));
    }

    @Test
    public void h6_caseListNextPage() {
        CaseListActivity list = fromHomeTile("iv_case");
        ListView lv = view(list, "lv_data_list");
        waitList(lv, 21);
        lv.performItemClick(null, 20, 0);
        until("second page: the 21st case after a previous-page row", () -> lv.getAdapter().getItem(1) instanceof unnamed.NewsItem
                && "神经科病例讨论第19例".equals(((unnamed.NewsItem) lv.getAdapter().getItem(1)).getTitle()));
    }

    @Test
    public void h9_newsHomeTabs() {
        NewsHomeActivity a = launch(intent(NewsHomeActivity.class));
        ListView[] lv = new ListView[1];
        until("news list", () -> {
            lv[0] = a.findViewById(a.getResources().getIdentifier("lv_data_list", "id", a.getPackageName()));
            return lv[0] != null && lv[0].getAdapter() != null && lv[0].getAdapter().getCount() >= 2;
        });
        lv[0].performItemClick(null, 0, 0);
        NewsDetailActivity d = launch(nextStarted(a));
        WebView wv = view(d, "wv_content");
        until("news page", () -> webHtml(wv).contains("国家卒中中心建设进入新阶段"));
    }

    @Test
    public void h10_h11_h12_h13_literatureListDetailBookmarkDownload() throws Exception {
        LiteratureListActivity list = fromHomeTile("iv_literature");
        ListView lv = view(list, "lv_data_list");
        waitList(lv, 2);
        lv.performItemClick(null, 0, 0);
        Intent open = nextStarted(list);
        assertEquals(501L, open.getLongExtra("literature_id", 0));

        LiteratureDetailActivity d = launch(open);
        until("literature detail", () -> view(d, "layout_all").getVisibility() == View.VISIBLE);
        assertEquals("替奈普酶与阿替普酶治疗急性缺血性卒中的比较", ((TextView) view(d, "tv_title")).getText().toString());
        click(d, "tv_mark");
        until("literature bookmark", () -> ContentRoutes.isMarked(token, "lit", "501"));
        until("literature mark row", () -> dbMarkExists(4, 0, 501, 0));

        long old = DbFactory.getDbHelper(d).findOfflineDataId(4, 501, 0, "http://files.example/horizon/lit/501.pdf");
        if (old > 0) {
            DbFactory.getDbHelper(d).deleteOfflineData(old);
        }
        TableLayout files = view(d, "table_download");
        Button pdf = (Button) files.getChildAt(0).findViewById(
                d.getResources().getIdentifier("btn_icon_pdf", "id", d.getPackageName()));
        pdf.performClick();
        assertTrue(DbFactory.getDbHelper(d).findOfflineDataId(4, 501, 0, "http://files.example/horizon/lit/501.pdf") > 0);

        // on a later visit the same tap asks first, then downloads the literature's own record again
        LiteratureDetailActivity again = launch(open);
        until("literature detail", () -> view(again, "layout_all").getVisibility() == View.VISIBLE);
        ((TableLayout) view(again, "table_download")).getChildAt(0).findViewById(pdf.getId()).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                d.getResources().getIdentifier("tv_confirm", "id", d.getPackageName())).performClick();
        Intent service = null;
        for (Intent next; (next = shadowOf(d.getApplication()).getNextStartedService()) != null; ) {
            service = next;
        }
        assertEquals(501L, ((unnamed.LiteratureInfo) service.getSerializableExtra("guidelineOffline")).getCreateTime());
        org.robolectric.Robolectric.buildService(cn.dorvebex.palmlib.service.DownloadService.class, service).create().startCommand(0, 1);
        until("full text downloaded", () -> {
            unnamed.LiteratureInfo rec = DbFactory.getDbHelper(d).getOfflineData(4, 501, 0);
            return "tenecteplase.pdf".equals(rec.getPdfUrl()) && new java.io.File(unnamed.DownloadUrls.getDownloadUrl(), rec.getDoi()).length() > 0;
        });

        // the later visit takes the bookmark off here as well as on the server
        click(again, "tv_mark");
        until("bookmark off the server", () -> !ContentRoutes.isMarked(token, "lit", "501"));
        until("literature mark row gone", () -> !dbMarkExists(4, 0, 501, 0));
    }

    @Test
    public void h14_h15_commentsReadAndPost() {
        CommentListActivity a = launch(nextStarted(guidelineDetail("btn_header_right")));
        ListView lv = view(a, "lv_data_list");
        waitList(lv, 1);
        type(a, "et_topic_content", "很有帮助的指南");
        click(a, "btn_reply");
        until("comment kept by the server", () -> ContentRoutes.commentCount(2, 201) == 2);
        until("new comment listed", () -> lv.getAdapter().getCount() >= 2
                && lv.getAdapter().getItem(0) != null
                && "很有帮助的指南".equals(((unnamed.CommentItem) lv.getAdapter().getItem(0)).getContent()));
    }

    @Test
    public void h16_commentEditorWithEmoticon() throws Exception {
        Intent i = intent(CommentEditActivity.class).putExtra("data_type", 3).putExtra("content_id", 702L);
        CommentEditActivity a = launch(i);
        click(a, "btn_select_face");
        android.widget.GridView grid = view(a, "grid_view_face");
        assertEquals(View.VISIBLE, grid.getVisibility());
        type(a, "et_content", "好病例");
        grid.performItemClick(null, 0, 0);
        assertTrue(((TextView) view(a, "et_content")).getText().toString().contains("[pic1]"));
        click(a, "btn_header_right");
        Intent next = nextStarted(a);
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ContentRoutes.commentCount(3, 702));
        String posted = new JSONObject(get("http://api.example/api/v2/comment/getcomment.api.php?catid=3&contentid=702"))
                .getJSONArray("info").getJSONObject(0).getString("content");
        assertTrue(posted, posted.contains("好病例") && posted.contains("[pic1]"));
    }

    @Test
    public void h3_h5_attachmentUrlWithoutNameMarkersStillListed() throws Exception {
        JSONObject guideline = new JSONObject().put("id", 202).put("web_file_list", new org.json.JSONArray()
                .put(new JSONObject().put("url", "http://files.example/horizon/guide/202.pdf").put("size", "860K")));
        assertEquals(1, new unnamed.ContentItem(guideline).getWebFiles().size());
    }

    /** The guideline detail screen, opened from the list's first row by a signed-in doctor (SD card in), after a tap on one of its controls. */
    public static GuidelineDetailActivity guidelineDetail(String control) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPrefs.userConfig.edit().putInt("user.id", 1).commit();
        GuidelineListActivity list = fromHomeTile("iv_guideline");
        ListView lv = view(list, "lv_data_list");
        waitList(lv, 3);
        lv.performItemClick(null, 0, 0);
        GuidelineDetailActivity d = launch(nextStarted(list));
        until("guideline detail", () -> view(d, "layout_all").getVisibility() == View.VISIBLE);
        click(d, control);
        return d;
    }

    /** The share screen the guideline's share dialog opens for a row (layout_share_sina, layout_share_qq). */
    static Activity shareFromGuideline(String row) {
        GuidelineDetailActivity d = guidelineDetail("tv_share");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                d.getResources().getIdentifier(row, "id", d.getPackageName())).performClick();
        Intent share = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(201L, share.getLongExtra("share_contentid", 0));
        return launch(share);
    }

    @Test
    public void h17_shareToSinaWeibo() {
        Activity a = shareFromGuideline("layout_share_sina");
        click(a, "btn_header_right");
        until("post kept by the Weibo stand-in", () -> StatusesAPI.POSTS.contains("中国急性缺血性脑卒中诊治指南2026 http://guide.app.example/guideline/201"));
        until("share screen closes", a::isFinishing);
    }

    @Test
    public void h18_shareToTencentWeibo() {
        AppPrefs.userThirdAccessConfig.edit().clear().commit();
        Activity a = shareFromGuideline("layout_share_qq");
        Intent auth = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity web = launch(auth);
        assertTrue(web.isFinishing());
        shadowOf(a).receiveResult(auth, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertNotNull(((SessionInfo) shadowOf(web).getResultIntent().getSerializableExtra("oauth")).getAccessToken());
        click(a, "btn_header_right");
        until("post kept by the Tencent stand-in", () -> ApiClient2.POSTS.stream().anyMatch(p -> p.contains("http://guide.app.example/guideline/201")));
    }
}
