package cn.dorvebex.android.mr;

import static cn.dorvebex.palmneuro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;
import cn.dorvebex.android.mr.activity.MrAccountHomeActivity;
import cn.dorvebex.android.mr.activity.MrHomeActivity;
import cn.dorvebex.android.mr.activity.MrMessageListActivity;
import cn.dorvebex.android.mr.activity.PrescriptionActivity;
import cn.dorvebex.android.mr.activity.QASessionListActivity;
import cn.dorvebex.android.mr.activity.UserQAListActivity;
import cn.dorvebex.android.view.FixedTabsWithTipView;

import com.galvovik.listview.PagingListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.AccountRoutes;
import stub.MrRoutes;
import stub.StubServer;
import unnamed.AppPrefs;
import unnamed.Message2;

/** Rep-visit jobs MR1-MR11, run through the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MrJobsTest {

    static String token;
    static String userId;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** Signs in on the rep platform as the MR login does and keeps the session where the MR screens read it. */
    @Before
    public void signIn() throws Exception {
        MrRoutes.reset();
        if (token == null) {
            String mobile = "1370000" + String.format("%04d", System.nanoTime() % 10000);
            AccountRoutes.addUser(mobile, "", "测试医生", "pw123456");
            String passwd = Base64.getEncoder().encodeToString("pw123456".getBytes(StandardCharsets.UTF_8));
            JSONObject login = new JSONObject(get("http://www.service.example/api/auth/get_access?uid=" + mobile
                    + "&passwd=" + passwd + "&vid=1&app_name=palmneuro&type=1"));
            token = login.getString("token");
            userId = login.getString("userid");
        }
        AppPrefs.userDorvebexConfig.edit().putString("user_token", token).putString("user_id", userId).commit();
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static JSONObject mr(String endpoint, String query) throws Exception {
        return new JSONObject(get("http://mr.service.example/mrapi/" + endpoint + "/" + token + "?" + query));
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The rep feed as the home dashboard's rep tile opens it for a doctor signed in on both platforms. */
    static MrHomeActivity mrHome() {
        AppPrefs.userConfig.edit().putInt("user.id", 1).commit();
        return fromHomeTile("iv_mr");
    }

    /** Taps a message of the feed and opens the screen it starts. */
    static <A extends android.app.Activity> A tapFeed(MrHomeActivity feed, int position) {
        PagingListView list = view(feed, "paging_list_view");
        until("the company feed", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        list.performItemClick(list.getChildAt(position), position, 0);
        return launch(nextStarted(feed));
    }

    static String webHtml(WebView wv) {
        return shadowOf(wv).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(wv).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void mr1_homeFeedWithUnreadTabs() {
        MrHomeActivity home = mrHome();
        PagingListView list = view(home, "paging_list_view");
        until("the company feed", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        FixedTabsWithTipView tabs = view(home, "tab_view");
        until("unread counts", () -> tabs.getTipCounts().size() == 2);
        assertEquals(3, tabs.getTipCounts().get(0));
        assertEquals(2, tabs.getTipCounts().get(1));
        assertTrue(screen(home), screen(home).contains("急性缺血性卒中静脉溶栓用药要点"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted(home);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, ((Message2) detail.getSerializableExtra("data")).id);

        click(home, "app_header_right");
        assertTrue(MrHomeActivity.isPopupShowing(home));
        MrHomeActivity.getPopupWindow(home).getContentView().findViewById(idOf("tv_qa")).performClick();
        assertEquals(QASessionListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertFalse(MrHomeActivity.isPopupShowing(home));

        ((ViewPager) view(home, "view_pager")).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        until("the platform feed", () -> screen(home).contains("平台公告"));
    }

    /** From the home dashboard's rep-visit tile: the rep-platform login first, then the feed. */
    @Test
    public void mr1_fromHomeTileThroughLogin() {
        AppPrefs.userConfig.edit().putInt("user.id", 1).putString("user.token", "home-token").commit();
        AppPrefs.userDorvebexConfig.edit().clear().commit();
        cn.dorvebex.palmlib.activity.HomeActivity home = launch(intent(cn.dorvebex.palmlib.activity.HomeActivity.class));
        click(home, "iv_mr");
        Intent loginIntent = nextStarted(home);
        assertEquals(cn.dorvebex.android.account.activity.AccountLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        android.app.Activity login = launch(loginIntent);
        String mobile = "1360000" + String.format("%04d", System.nanoTime() % 10000);
        AccountRoutes.addUser(mobile, "", "医生乙", "pw654321");
        type(login, "et_userid", mobile);
        type(login, "et_passwd", "pw654321");
        click(login, "btn_login");
        Intent feed = nextStarted(login);
        assertEquals(MrHomeActivity.class.getName(), feed.getComponent().getClassName());
        assertFalse(AppPrefs.userDorvebexConfig.getString("user_token", "").isEmpty());
        MrHomeActivity mrHome = launch(feed);
        PagingListView list = view(mrHome, "paging_list_view");
        until("the company feed", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
    }

    @Test
    public void mr2_mr3_readMessageAfterStatementThenLikeVoteVisitClaim() throws Exception {
        MrHomeActivity feed = mrHome();
        MessageDetailActivity detail = tapFeed(feed, 0);
        until("the statement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) statement.findViewById(idOf("tv_message"))).getText().toString().contains("专业人士"));
        WebView content = view(detail, "wv_content");
        assertEquals("", webHtml(content)); // nothing of the message before the statement is answered
        statement.findViewById(idOf("tv_confirm")).performClick();
        until("the message page", () -> webHtml(content).contains("发病4.5小时内推荐静脉溶栓"));
        assertTrue(webHtml(content).contains("张明"));
        assertTrue(mr("api-unread", "").getJSONObject("datalist").getInt("company") == 2);

        MessageDetailActivity.JsBridge js = (MessageDetailActivity.JsBridge) shadowOf(content).getJavascriptInterface("newslistener");
        js.goSupport();
        until("the like", () -> liked(101));
        js.doCommitVisitChoose(1);
        until("the visit choice", () -> visitChoice(101).equals("1"));

        MessageDetailActivity debate = tapFeed(feed, 1);
        WebView debatePage = view(debate, "wv_content");
        until("the debate page", () -> webHtml(debatePage).contains("轻型卒中"));
        ((MessageDetailActivity.JsBridge) shadowOf(debatePage).getJavascriptInterface("newslistener")).doDebateVote(1);
        until("the vote", () -> MessageDetailActivity.getMessage(debate).voteDetail != null
                && MessageDetailActivity.getMessage(debate).voteDetail.vote1 == 7);
        assertEquals(64, MessageDetailActivity.getMessage(debate).voteDetail.perc1);

        MessageDetailActivity claim = tapFeed(feed, 2);
        WebView claimPage = view(claim, "wv_content");
        until("the package message", () -> webHtml(claimPage).contains("抗癫痫新药上市"));
        // the page reports its video play, off wifi, on the page's own thread: the app offers the video
        MessageDetailActivity.JsBridge bridge = (MessageDetailActivity.JsBridge) shadowOf(claimPage).getJavascriptInterface("newslistener");
        fromPageThread(() -> bridge.setHtml5VideoState("play"));
        assertTrue(MessageDetailActivity.getVideoPlayDialog(claim).isShowing());
        shadowOf(claimPage).getWebViewClient().onPageFinished(claimPage, null);
        Dialog mobile = MessageDetailActivity.getMobileDialog(claim);
        assertTrue(mobile.isShowing());
        // a refused number leaves the form open for another try
        ((EditText) mobile.findViewById(idOf("et_mobile"))).setText("123");
        mobile.findViewById(idOf("tv_confirm")).performClick();
        TextView refused = (TextView) mobile.findViewById(idOf("tv_result"));
        until("the refusal", () -> refused.getText().toString().contains("请输入正确的手机号码"));
        assertTrue(mobile.findViewById(idOf("et_mobile")).isEnabled() && mobile.findViewById(idOf("tv_confirm")).isEnabled());
        ((EditText) mobile.findViewById(idOf("et_mobile"))).setText("13912345678");
        mobile.findViewById(idOf("tv_confirm")).performClick();
        until("the claim", () -> "13912345678".equals(MrRoutes.claimedMobile(userId, 103)));
        TextView result = (TextView) mobile.findViewById(idOf("tv_result"));
        until("the claim result", () -> result.getText().toString().contains("领取成功"));
    }

    @Test
    public void mr2_detailWithoutRepInfoKeepsTheRepItWasOpenedWith() {
        MessageDetailActivity debate = tapFeed(mrHome(), 1);
        WebView page = view(debate, "wv_content");
        until("the debate page", () -> webHtml(page).contains("轻型卒中"));
        String path = "/mrapi/api-show-msgv2/" + token;
        StubServer.route("mr.service.example", path, r -> "{\"success\":true,\"msg\":\"\",\"detail\":{\"message_info\":"
                + "{\"id\":105,\"title\":\"帕金森病用药科普\",\"message_content\":\"<p>左旋多巴仍是核心用药。</p>\"}}}");
        try {
            ((MessageDetailActivity.JsBridge) shadowOf(page).getJavascriptInterface("newslistener")).openMessageInApp(105);
            MessageDetailActivity related = launch(nextStarted(debate));
            WebView relatedPage = view(related, "wv_content");
            until("the related page", () -> webHtml(relatedPage).contains("左旋多巴仍是核心用药"));
            assertTrue(webHtml(relatedPage).contains("张明"));
        } finally {
            StubServer.route("mr.service.example", path, null);
        }
    }

    boolean liked(long id) {
        try {
            return mr("api-show-msgv2", "msgid=" + id).getJSONObject("detail").getJSONObject("message_info").getInt("issupport") == 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    String visitChoice(long id) {
        try {
            return mr("visitv2", "message_id=" + id).getJSONObject("datalist").getString("user_choose");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int idOf(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void mr4_to_mr7_lettersConversationQuestionAndRepMessages() {
        MrHomeActivity home = mrHome();
        click(home, "app_header_right");
        MrHomeActivity.getPopupWindow(home).getContentView().findViewById(idOf("tv_qa")).performClick();
        QASessionListActivity sessions = launch(nextStarted(home));
        ListView list = view(sessions, "lv_data_list");
        until("the sessions", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertTrue(screen(sessions).contains("张明"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent chat = nextStarted(sessions);
        assertEquals(UserQAListActivity.class.getName(), chat.getComponent().getClassName());

        UserQAListActivity qa = launch(chat);
        ListView qaList = view(qa, "lv_data_list");
        until("the conversation", () -> qaList.getAdapter() != null && qaList.getAdapter().getCount() >= 1
                && screen(qa).contains("有用药问题可以随时问我"));
        type(qa, "et_content", "溶栓后多久复查CT？");
        click(qa, "btn_reply");
        until("the question sent", () -> MrRoutes.sentLetters(userId).size() == 1);
        assertEquals("溶栓后多久复查CT？", MrRoutes.sentLetters(userId).get(0).get("content"));
        until("the conversation reloaded", () -> qaList.getAdapter().getCount() == 2);
        assertTrue(screen(qa), screen(qa).contains("溶栓后多久复查CT？"));

        // MR7: the conversation's header button lists this rep's messages
        click(qa, "app_header_right");
        Intent messages = nextStarted(qa);
        assertEquals(MrMessageListActivity.class.getName(), messages.getComponent().getClassName());
        MrMessageListActivity repMessages = launch(messages);
        until("the rep's messages", () -> MrMessageListActivity.getMessageList(repMessages) != null
                && MrMessageListActivity.getMessageList(repMessages).size() == 3);
        assertEquals("抗癫痫新药上市", ((Message2) MrMessageListActivity.getMessageList(repMessages).get(2)).title);
        assertTrue(screen(repMessages), screen(repMessages).contains("急性缺血性卒中静脉溶栓用药要点"));
    }

    @Test
    public void mr8_to_mr11_accountHomeTabs() {
        MrHomeActivity feed = mrHome();
        PagingListView list = view(feed, "paging_list_view");
        until("the company feed", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        list.getChildAt(0).findViewById(idOf("layout_user_info")).performClick();
        Intent account = nextStarted(feed);
        assertEquals(MrAccountHomeActivity.class.getName(), account.getComponent().getClassName());
        MrAccountHomeActivity home = launch(account);
        assertTrue(screen(home), screen(home).contains("张明"));
        TabLayout tabs = view(home, "tab_layout");
        until("the tabs", () -> tabs.getTabCount() == 4);
        RecyclerView messages = view(home, "rv_scrollableview");
        until("unread and read sections", () -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 4);
        assertTrue(screen(home), screen(home).contains("未读动态"));

        tabs.getTabAt(1).select();
        until("the FAQ", () -> screen(home).contains("如何申请样品"));
        tabs.getTabAt(2).select();
        ViewPager pager = view(home, "view_pager");
        assertEquals(2, pager.getCurrentItem());
        until("the prescription", () -> {
            for (WebView w : webViews(home.getWindow().getDecorView())) {
                if (webHtml(w).contains("阿替普酶处方信息")) {
                    return true;
                }
            }
            return false;
        });
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("辩论", String.valueOf(tabs.getTabAt(3).getText()));
        View debatePage = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        RecyclerView debates = debatePage.findViewById(idOf("rv_scrollableview"));
        until("the rep's debates", () -> debates.getChildCount() > 0 && screen(home).contains("辩论：轻型卒中是否应溶栓"));
        assertEquals(2, debates.getAdapter().getItemCount()); // one debate and the footer
        debates.getChildAt(0).findViewById(idOf("layout_item")).performClick();
        Intent detail = nextStarted(home);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, ((Message2) detail.getSerializableExtra("data")).id);
    }

    static java.util.List<WebView> webViews(View v) {
        java.util.List<WebView> l = new java.util.ArrayList<WebView>();
        if (v instanceof WebView) {
            l.add((WebView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                l.addAll(webViews(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return l;
    }

    @Test
    public void mr10_prescriptionScreen() {
        PrescriptionActivity rx = launch(intent(PrescriptionActivity.class).putExtra("mr_dorvebex_id", 9001L));
        WebView page = view(rx, "wv_content");
        until("the prescription page", () -> webHtml(page).contains("0.9mg/kg"));
    }
}
