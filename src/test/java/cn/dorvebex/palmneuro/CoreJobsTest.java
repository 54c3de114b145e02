package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.click;
import static cn.dorvebex.palmneuro.AppTestSupport.has;
import static cn.dorvebex.palmneuro.AppTestSupport.loginToHome;
import static cn.dorvebex.palmneuro.AppTestSupport.loginFromLauncher;
import static cn.dorvebex.palmneuro.AppTestSupport.http;
import static cn.dorvebex.palmneuro.AppTestSupport.registerUser;
import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.launcherIntent;
import static cn.dorvebex.palmneuro.AppTestSupport.nextStarted;
import static cn.dorvebex.palmneuro.AppTestSupport.type;
import static cn.dorvebex.palmneuro.AppTestSupport.until;
import static cn.dorvebex.palmneuro.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.GuideActivity;
import cn.dorvebex.palmlib.account.activity.UserLoginActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.fragment.ChooseVersionFragment;
import cn.dorvebex.palmlib.fragment.SurveysDetailFragment;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;
import cn.dorvebex.palmlib.service.CheckNewVersionService;
import cn.dorvebex.palmneuro.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.openapi.WXWebpageObject;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.CoreRoutes;
import stub.StubServer;
import unnamed.AppPrefs;
import unnamed.ShareApi;
import unnamed.WxApiRequestHelper;

/** Start-up, survey, version choice, questionnaire, home, update, one-device guard, share and push jobs (J1-J3, J6-J10, J22-J24, J35, J36). */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    // ---- helpers ----

    private static String uniqueName(String base) {
        return base + (System.nanoTime() % 100000000L);
    }

    // ---- J1 launch and routing ----

    @Test
    public void j1FirstRunShowsGuideThenLoginForm() {
        Activity first = launch(launcherIntent());
        Intent guide = nextStarted(first);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(first.isFinishing());

        Activity second = launch(launcherIntent());
        until("the login form", () -> has(second, "et_user_name"));
        assertTrue(has(second, "btn_login"));
    }

    @Test
    public void j1WifiOnlyTabletReachesTheLoginForm() {
        // a tablet without a mobile radio reports no mobile network info at all
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        assertEquals(1, AppApplication.getNetworkType(RuntimeEnvironment.getApplication()));
        // the first launch shows the guide; waiting for it keeps its routing from racing the second
        nextStarted(launch(launcherIntent()));
        Activity second = launch(launcherIntent());
        until("the login form", () -> has(second, "et_user_name"));
    }

    @Test
    public void j1LoggedInUserWhoAnsweredTheSurveyGoesHome() throws Exception {
        String[] user = registerUser(uniqueName("j1u"));
        HomeActivity firstHome = loginToHome(user);
        firstHome.finish();
        // The survey was answered (skipped) above, so the next launch goes straight home.
        Activity main = launch(launcherIntent());
        Intent next = nextStarted(main);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void j1PushLaunchOpensTheNamedDetailScreen() {
        Intent intent = launcherIntent();
        intent.putExtra("from", "push_service");
        intent.putExtra("type", "guide");
        intent.putExtra("guideline_id", 3L);
        Activity main = launch(intent);
        Intent next = nextStarted(main);
        assertEquals(GuidelineDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3L, next.getLongExtra("guideline_id", 0));
    }

    // ---- J2 guide ----

    @Test
    public void j2GuideStartButtonOpensLoginWhenLoggedOut() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide, "btn_start");
        Intent next = nextStarted(guide);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    // ---- J3 + J7 login lands on home, which shows tiles, credits and level ----

    @Test
    public void j3j7LoginLandsOnHomeShowingCreditsAndLevel() throws Exception {
        String[] user = registerUser(uniqueName("j7u"));
        HomeActivity home = loginToHome(user);
        assertEquals(user[0], AppPrefs.userConfig.getString("user.name", null));
        // The daily login credit (5) is granted once and shown with the level from get_day_level.
        until("the credits", () -> ((TextView) view(home, "tv_integral_score")).getText().toString().contains("5"));
        assertEquals("1", ((TextView) view(home, "tv_level_img")).getText().toString());
        assertEquals(5, CoreRoutes.creditsOf(user[0]));
        for (String tile : new String[] {"iv_horizon", "iv_home_v_tool", "iv_meeting", "iv_home_v_account",
                "iv_broadcast", "iv_mr", "iv_ar_interact", "iv_e_learn_holder", "iv_case", "iv_guideline",
                "iv_literature", "iv_pudmed"}) {
            assertTrue(tile, view(home, tile).hasOnClickListeners());
        }
    }

    // ---- J6 app-source survey; J35 version choice; J36 questionnaire (hosted where the survey is) ----

    @Test
    public void j6SurveyParticipateAndSkipBothReachHome() throws Exception {
        for (String button : new String[] {"btn_participate_research", "btn_skip_research"}) {
            AppPrefs.userConfig.edit().clear().commit(); // the first user logged out
            String[] user = registerUser(uniqueName("j6u"));
            Activity main = loginFromLauncher(user);
            assertTrue(has(main, "btn_skip_research"));
            click(main, button);
            assertEquals(HomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            assertTrue(main.isFinishing());
            assertEquals(button.contains("skip") ? 1 : 2, CoreRoutes.appSourceOf(user[0]));
        }
    }

    @Test
    public void j35VipChoiceOpensTheRefusingActivationNormalGoesHome() throws Exception {
        FragmentActivity main = loginFromLauncher(registerUser(uniqueName("j35u")));
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_fl_main, new ChooseVersionFragment()).commitNow();
        click(main, "btn_version_vip");
        assertTrue(AppPrefs.appConfig.getBoolean("choose_version_falg", false));
        type(main, "et_grant_number", "ABCD-1234");
        click(main, "btn_activate");
        until("the refusal", () -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        click(main, "btn_header_left");
        click(main, "btn_version_normal");
        assertEquals(HomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void j36QuestionnaireSuccessLinkEarnsTheCreditAndGoesHome() throws Exception {
        String[] user = registerUser(uniqueName("j36u"));
        FragmentActivity main = loginFromLauncher(user);
        // what the app would have stored for the questionnaire it offers
        AppPrefs.appConfig.edit().putString("questionnaire_survey_url", "http://api.example/survey/7.html")
                .putLong("questionnaire_survey_id", 7).commit();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_fl_main, new SurveysDetailFragment()).commitNow();
        WebView page = view(main, "wv_surveys_detail");
        assertEquals("http://api.example/survey/7.html", shadowOf(page).getLastLoadedUrl());
        click(main, "btn_header_right");
        assertEquals("javascript:submitform()", shadowOf(page).getLastLoadedUrl());
        assertFalse(view(main, "btn_header_right").isEnabled());
        int before = CoreRoutes.creditsOf(user[0]);
        // submitform() sends the page to its success link
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appcmd::survey::success::%E6%88%90%E5%8A%9F");
        assertEquals(HomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        until("the questionnaire credit", () -> CoreRoutes.creditsOf(user[0]) == before + 20);
        assertEquals(0, AppPrefs.appConfig.getLong("questionnaire_survey_id", 0));
    }

    // ---- J8 update prompt ----

    @Test
    public void j8UpdatePromptWhenTheServerOffersANewerVersion() throws Exception {
        String[] user = registerUser(uniqueName("j8u"));
        CoreRoutes.latestVersionCode = 2;
        try {
            HomeActivity home = loginToHome(user);
            until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog.findViewById(home.getResources().getIdentifier("tv_title", "id", home.getPackageName()));
            assertEquals(CoreRoutes.updateTitle, title.getText().toString());
        } finally {
            CoreRoutes.latestVersionCode = 1;
        }
    }

    // ---- J9 update check service ----

    @Test
    public void j9UpdateServiceShowsThePrompt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckNewVersionService.class);
        intent.putExtra("is_manual", true);
        CoreRoutes.latestVersionCode = 3;
        try {
            Robolectric.buildService(CheckNewVersionService.class, intent).create().startCommand(0, 1);
            until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(CoreRoutes.updateTitle, shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        } finally {
            CoreRoutes.latestVersionCode = 1;
        }
        // nothing newer: a manual check says so
        Robolectric.buildService(CheckNewVersionService.class, intent).create().startCommand(0, 2);
        until("the up-to-date toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- J10 one-device guard ----

    @Test
    public void j10LoginElsewhereLogsThisDeviceOut() throws Exception {
        String[] user = registerUser(uniqueName("j10u"));
        HomeActivity home = loginToHome(user);
        http("api.example", "/api/v3/user/login.api.php?p_type=2&m_id=ANOTHERDEVICE&login_user=" + user[0]
                + "&password=" + user[1], null);
        // The app was in the background for more than 2 s (the timer sets syncPending), then resumes.
        ((AppApplication) RuntimeEnvironment.getApplication()).syncPending = true;
        home.onResume();
        until("the logout", () -> AppPrefs.userConfig.getInt("user.id", 0) == 0);
        assertEquals("本账号已在别的设备登录", ShadowToast.getTextOfLatestToast());
    }

    // ---- J22 share dialog, J23 WeChat callback ----

    @Test
    public void j22j23WeChatShareReachesTheStandInAndTheCallbackClears() {
        GuidelineDetailActivity detail = cn.dorvebex.palmlib.horizon.ContentJobsTest.guidelineDetail("tv_share");
        Dialog dialog = ShadowDialog.getLatestDialog();
        int sizeBefore = ShareApi.SENT.size();
        dialog.findViewById(R.id.layout_share_weixin).performClick();
        assertEquals(sizeBefore + 1, ShareApi.SENT.size());
        WxApiRequestHelper.SendMessageRequest sent =
                (WxApiRequestHelper.SendMessageRequest) ShareApi.SENT.get(ShareApi.SENT.size() - 1);
        assertEquals(0, sent.scene);
        assertEquals("中国急性缺血性脑卒中诊治指南2026", sent.message.title);
        assertEquals("http://guide.app.example/guideline/201", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        assertEquals("2_201", AppPrefs.userConfig.getString("user_share_last_to_weixin", null));
        dialog.findViewById(R.id.layout_share_weixin_timeline).performClick();
        assertEquals(1, ((WxApiRequestHelper.SendMessageRequest) ShareApi.SENT.get(ShareApi.SENT.size() - 1)).scene);
        dialog.findViewById(R.id.layout_share_more).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("中国急性缺血性脑卒中诊治指南2026 http://guide.app.example/guideline/201",
                ((Intent) more.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // the dialog reshown for another item shares that item
        detail.showShareDialog(detail, "癫痫临床诊疗指南", "http://guide.app.example/guideline/202", 2, 202);
        dialog.findViewById(R.id.layout_share_weixin).performClick();
        assertEquals("癫痫临床诊疗指南",
                ((WxApiRequestHelper.SendMessageRequest) ShareApi.SENT.get(ShareApi.SENT.size() - 1)).message.title);

        Intent callback = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        callback.putExtra("_wxapi_baseresp_errcode", 0);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(AppPrefs.userConfig.getString("user_share_last_to_weixin", null));
    }

    // ---- J24 push receiver ----

    @Test
    public void j24BindIsSilentAndAPushMessageBecomesOneNotificationThatOpensTheArticle() {
        Context app = RuntimeEnvironment.getApplication();
        launch(launcherIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // the launcher starts push; its bind answer is recorded and shows no toast
        assertTrue(AppPrefs.appConfig.getLong("bd_push_last_start_work_time", 0) > 0);
        assertEquals(0, ShadowToast.shownToastCount());
        AppApplication.appStarted = true;
        Intent message = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        message.setPackage(app.getPackageName());
        message.putExtra("message_string", "{\"message_type\":1,\"open_type\":0,\"title\":\"T\",\"content\":\"C\","
                + "\"custom_content\":\"{\\\"type\\\":\\\"news\\\",\\\"id\\\":7}\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            // one notification, but none in quiet hours (23-8)
            for (int hour : new int[] {3, 12}) {
                int off = ((hour - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour()) % 24 + 36) % 24 - 12;
                java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", off)));
                app.sendBroadcast(message);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(hour == 3 ? 0 : 1, shadowOf(nm).getAllNotifications().size());
            }
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        Notification n = shadowOf(nm).getNotification(R.string.app_notification_push);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("push_service", tap.getStringExtra("from"));
        assertEquals("news", tap.getStringExtra("type"));
        assertEquals(7L, tap.getLongExtra("contentid", 0));
        Activity main = launch(tap);
        Intent detail = nextStarted(main);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
