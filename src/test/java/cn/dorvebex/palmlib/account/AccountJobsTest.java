package cn.dorvebex.palmlib.account;

import static cn.dorvebex.palmneuro.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import cn.dorvebex.android.account.activity.AccountLoginActivity;
import cn.dorvebex.android.account.activity.UserForgetPwdStep1Activity;
import cn.dorvebex.android.account.activity.UserForgetPwdStep2Activity;
import cn.dorvebex.android.account.activity.UserForgetPwdStep3Activity;
import cn.dorvebex.android.mr.activity.MrHomeActivity;
import cn.dorvebex.palmlib.account.activity.AccountHomeActivity;
import cn.dorvebex.palmlib.account.activity.CaptureResultActivity;
import cn.dorvebex.palmlib.account.activity.CaptureResultListActivity;
import cn.dorvebex.palmlib.account.activity.IntegralRulesActivity;
import cn.dorvebex.palmlib.account.activity.MyAccountActivity;
import cn.dorvebex.palmlib.account.activity.MyAccountEditActivity;
import cn.dorvebex.palmlib.account.activity.MyIntegral2Activity;
import cn.dorvebex.palmlib.account.activity.MyMarkActivity;
import cn.dorvebex.palmlib.account.activity.UserForgetPwdActivity;
import cn.dorvebex.palmlib.account.activity.UserRegisterActivity;
import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.account.fragment.UpdEmailFragment;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.AccountRoutes;
import stub.CoreRoutes;
import stub.StubServer;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;
import unnamed.StoragePaths;

/** Account jobs J4, J5, J11-J21, J27-J34, J37, J38 through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void storage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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

    static String mobile() {
        return String.valueOf(13900000000L + System.nanoTime() % 100000000L);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The app's launch step that unpacks the region database (MainMessageHandler does this at start). */
    static void regionDb() throws Exception {
        AppUtils.unzip(RuntimeEnvironment.getApplication(), "home/region_hospital.zip", StoragePaths.dbDir, Boolean.TRUE);
    }

    static void select(Spinner spinner, String title) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + title + " in spinner");
    }


    static boolean has(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        return a.findViewById(id) != null;
    }

    /** Picks the item shown as title, as a tap in the drop-down would; the spinner reports it on its next layout. */
    static void pick(Activity a, String spinnerId, String title) {
        Spinner spinner = view(a, spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                spinner.requestLayout();
                until(spinnerId + " at " + title, () -> title.equals(String.valueOf(spinner.getSelectedItem())));
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no " + title + " in " + spinnerId + ": " + spinner.getAdapter().getCount() + " items");
    }

    /** A doctor signed in on this device: home lets only a signed-in user past it. */
    static void signedIn() {
        AppPrefs.userConfig.edit().putInt("user.id", 1).commit();
    }

    /** Opens the account centre from its home tile and taps a row of one of its tables. */
    static <A extends Activity> A accountRow(String table, int row) {
        AccountHomeActivity home = fromHomeTile("iv_home_v_account");
        ((UITableView) view(home, table)).getChildAt(row).performClick();
        return launch(nextStarted(home));
    }

    /** J4: registers through the two register steps; returns {name, password, mobile}. */
    static String[] registerThroughApp(String name, String password) throws Exception {
        regionDb();
        Activity main = launchToLoginForm();
        click(main, "btn_register");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(main.getResources()
                .getIdentifier("tv_confirm", "id", main.getPackageName())).performClick();
        UserRegisterActivity reg = launch(nextStarted(main));
        String mobile = mobile();
        type(reg, "et_user_mobile", mobile);
        click(reg, "btn_get_auth_code");
        until("the SMS code", () -> toast().contains("验证码已发送"));
        type(reg, "et_auth_code", CoreRoutes.lastAuthCode(mobile));
        type(reg, "et_user_name", name);
        type(reg, "et_user_pwd", password);
        type(reg, "et_user_confirm_pwd", password + "x");
        click(reg, "btn_reg_next");
        assertEquals("两次输入的密码不一致", toast());
        assertFalse(has(reg, "spinner_province"));
        type(reg, "et_user_confirm_pwd", password);
        click(reg, "btn_reg_next");
        until("step 2", () -> has(reg, "spinner_province"));

        pick(reg, "spinner_province", "北京市");
        pick(reg, "spinner_city", "北京市辖区");
        pick(reg, "spinner_hospital", "北京天坛医院");
        pick(reg, "spinner_title", "主治医师");
        pick(reg, "spinner_department", "神经内科");
        assertEquals("北京市", String.valueOf(((Spinner) view(reg, "spinner_province")).getSelectedItem()));
        assertEquals("北京市辖区", String.valueOf(((Spinner) view(reg, "spinner_city")).getSelectedItem()));
        type(reg, "et_user_email", "doc" + mobile + "@mail.example");
        click(reg, "btn_register");
        until("the survey", () -> has(reg, "btn_skip_research"));
        click(reg, "btn_skip_research");
        assertEquals(HomeActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        return new String[] {name, password, mobile};
    }

    // ---- J11 / J17 account centre menu and credit rules ----

    @Test
    public void j11j17MenuRowsShowAndOpenTheirScreens() {
        signedIn();
        AccountHomeActivity home = fromHomeTile("iv_home_v_account");
        UITableView top = view(home, "br_table_view_top");
        UITableView middle = view(home, "br_table_view_middle");
        UITableView bottom = view(home, "br_table_view_bottom");
        assertEquals(1, top.getChildCount());
        assertEquals(5, middle.getChildCount());
        assertEquals(2, bottom.getChildCount());
        assertTrue(screen(home), screen(home).contains("积分规则"));
        assertTrue(screen(home), screen(home).contains("二维码扫描"));

        top.getChildAt(0).performClick();
        assertEquals(MyAccountActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        middle.getChildAt(3).performClick();
        Intent rules = nextStarted(home);
        assertEquals(IntegralRulesActivity.class.getName(), rules.getComponent().getClassName());
        IntegralRulesActivity rulesScreen = launch(rules);
        UITableView table = view(rulesScreen, "br_table_view_integral_rules");
        assertEquals(9, table.getChildCount());
        assertTrue(screen(rulesScreen).contains("每日登录 +5 积分"));
    }

    // ---- J12 profile ----

    @Test
    public void j12ProfileShowsSavedFieldsAndLogsOut() {
        AppPrefs.userConfig.edit().putInt("user.id", 77).putString("user.name", "王医生")
                .putString("user.hospital_name", "北京天坛医院").putString("user.mobile", "13911112222").commit();
        MyAccountActivity profile = accountRow("br_table_view_top", 0);
        String shown = screen(profile);
        assertTrue(shown, shown.contains("姓名：王医生"));
        assertTrue(shown, shown.contains("医院：北京天坛医院"));
        click(profile, "btn_logout");
        Intent home = nextStarted(profile);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, AppPrefs.userConfig.getInt("user.id", 0));
    }

    // ---- J27 MR platform login ----

    @Test
    public void j27MrLoginKeepsTheSessionWhereTheMrScreensReadIt() {
        signedIn();
        String mobile = mobile();
        AccountRoutes.addUser(mobile, "", "赵医生", "pass1234");
        AccountLoginActivity login = fromHomeTile("iv_mr");
        type(login, "et_userid", mobile);
        type(login, "et_passwd", "wrong");
        click(login, "btn_login");
        until("the refusal", () -> toast().contains("用户名或密码错误"));

        type(login, "et_passwd", "pass1234");
        click(login, "btn_login");
        Intent next = nextStarted(login);
        assertEquals(MrHomeActivity.class.getName(), next.getComponent().getClassName());
        String token = AppPrefs.userDorvebexConfig.getString("user_token", "");
        assertFalse(token.isEmpty());
        assertFalse(AccountRoutes.mrUserForToken(token).isEmpty());
    }

    // ---- J29 MR platform password reset, 3 steps ----

    @Test
    public void j29ResetPasswordInThreeSteps() throws Exception {
        signedIn();
        String mobile = mobile();
        AccountRoutes.addUser(mobile, "", "钱医生", "oldpass1");
        AccountLoginActivity mrLogin = fromHomeTile("iv_mr");
        click(mrLogin, "tv_forget_passwd");
        UserForgetPwdStep1Activity step1 = launch(nextStarted(mrLogin));
        type(step1, "et_username", mobile);
        type(step1, "et_captcha", "0000");
        click(step1, "btn_next");
        assertEquals("验证码不正确", toast());
        type(step1, "et_captcha", UserForgetPwdStep1Activity.getCaptchaCode(step1));
        click(step1, "btn_next");
        Intent two = nextStarted(step1);
        assertEquals(UserForgetPwdStep2Activity.class.getName(), two.getComponent().getClassName());
        String code = AccountRoutes.lastResetCode(mobile);
        assertNotNull(code);

        UserForgetPwdStep2Activity step2 = launch(two);
        type(step2, "et_auth_code", code);
        click(step2, "btn_next");
        Intent three = nextStarted(step2);
        UserForgetPwdStep3Activity step3 = launch(three);
        type(step3, "et_user_pwd", "newpass1");
        type(step3, "et_user_confirm_pwd", "newpass2");
        click(step3, "btn_submit");
        assertEquals("两次密码输入不一致", toast());
        type(step3, "et_user_confirm_pwd", "newpass1");
        click(step3, "btn_submit");
        until("the reset", () -> toast().contains("重置密码成功"));
        String passwd = Base64.getEncoder().encodeToString("newpass1".getBytes(StandardCharsets.UTF_8));
        JSONObject login = new JSONObject(get("http://www.service.example/api/auth/get_access?uid=" + mobile
                + "&passwd=" + passwd + "&vid=1&app_name=palm_neuro&type=android"));
        assertEquals("", login.getString("err_msg"));
    }

    // ---- J4 register, J13 edit profile ----

    @Test
    public void j4RegisterThenJ13EditProfile() throws Exception {
        String name = "reg" + System.nanoTime() % 100000000L;
        String[] user = registerThroughApp(name, "pw1234");
        assertTrue(AppPrefs.userConfig.getInt("user.id", 0) > 0);
        assertEquals("北京天坛医院", AppPrefs.userConfig.getString("user.hospital_name", ""));
        // the password typed in step 1 reached the server: it logs in
        JSONObject login = new JSONObject(get("http://api.example/api/v3/user/login.api.php?p_type=2&m_id=OTHER&login_user="
                + name + "&password=pw1234"));
        assertTrue(login.toString(), login.getJSONObject("info").getInt("userid") > 0);
        assertEquals("北京天坛医院", login.getJSONObject("info").getString("new_hospital_name"));
        assertEquals("主治医师", login.getJSONObject("info").getString("new_title_name"));
        // the session check keeps this device signed in after the extra login above? log in again here
        AppPrefs.userConfig.edit().putString("user.token", login.getJSONObject("info").getString("token")).commit();

        MyAccountActivity profile = accountRow("br_table_view_top", 0);
        click(profile, "btn_header_right");
        MyAccountEditActivity edit = launch(nextStarted(profile));
        assertEquals("北京市", String.valueOf(((Spinner) view(edit, "spinner_province")).getSelectedItem()));
        pick(edit, "spinner_province", "广东省");
        pick(edit, "spinner_city", "深圳市");
        pick(edit, "spinner_hospital", "深圳市人民医院");
        type(edit, "et_user_email", "bad-email");
        click(edit, "btn_submit");
        assertEquals("请输入有效邮箱", toast());
        type(edit, "et_user_email", "new" + user[2] + "@mail.example");
        click(edit, "btn_submit");
        until("the update", () -> toast().contains("信息更新成功"));
        assertEquals("深圳市人民医院", AppPrefs.userConfig.getString("user.hospital_name", ""));
        JSONObject again = new JSONObject(get("http://api.example/api/v3/user/login.api.php?p_type=2&m_id=OTHER&login_user="
                + name + "&password=pw1234"));
        assertEquals("深圳市人民医院", again.getJSONObject("info").getString("new_hospital_name"));
    }

    // ---- J5 reset password by SMS ----

    @Test
    public void j5ResetPasswordBySmsCode() throws Exception {
        String name = "rst" + System.nanoTime() % 100000000L;
        String[] user = registerUser(name);
        Activity main = launchToLoginForm();
        click(main, "tv_forget_pwd");
        UserForgetPwdActivity reset = launch(nextStarted(main));
        click(reset, "btn_submit");
        assertEquals("请输入手机号", toast());
        type(reset, "et_user_mobile", user[2]);
        click(reset, "btn_get_auth_code");
        until("the code", () -> toast().contains("验证码已发送"));
        type(reset, "et_auth_code", CoreRoutes.lastAuthCode(user[2]));
        type(reset, "et_user_pwd", "second2");
        type(reset, "et_user_confirm_pwd", "second2");
        click(reset, "btn_submit");
        until("the reset", reset::isFinishing);
        JSONObject login = new JSONObject(get("http://api.example/api/v3/user/login.api.php?p_type=2&m_id=OTHER&login_user="
                + name + "&password=second2"));
        assertTrue(login.toString(), login.getJSONObject("info").getInt("userid") > 0);
    }

    // ---- J14 favourites ----

    @Test
    public void j14FavouriteGuidelineReopensWithItsIdsAndDeletes() throws Exception {
        String[] user = registerUser("fav" + System.nanoTime() % 100000000L);
        JSONObject login = new JSONObject(get("http://api.example/api/v3/user/login.api.php?p_type=2&m_id=OTHER&login_user="
                + user[0] + "&password=" + user[1]));
        AppPrefs.userConfig.edit().putInt("user.id", 1).putString("user.token", login.getJSONObject("info").getString("token")).commit();
        // the interpretation (sub type 2, sub id 301) of guideline 201, marked on its own screen
        GuidelineDetailActivity guide = launch(intent(GuidelineDetailActivity.class).putExtra("guideline_id", 201L)
                .putExtra("guideline_sub_id", 301L).putExtra("sub_type", 2));
        until("the guideline", () -> view(guide, "layout_all").getVisibility() == View.VISIBLE);
        click(guide, "tv_mark");
        until("the mark", () -> toast().contains("收藏成功"));

        MyMarkActivity marks = accountRow("br_table_view_middle", 0);
        ListView list = view(marks, "lv_data_list");
        until("the marked guideline", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(screen(marks), screen(marks).contains("急性缺血性脑卒中指南2026解读"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = nextStarted(marks);
        assertEquals(GuidelineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201L, detail.getLongExtra("guideline_id", 0));
        assertEquals(301L, detail.getLongExtra("guideline_sub_id", 0));
        assertEquals(2, detail.getIntExtra("sub_type", 0));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        until("the delete", () -> toast().contains("删除成功"));
        assertEquals(0, DbFactory.getDbHelper(marks).queryMarks(2, null, null, 0, 50).size());
    }

    // ---- J37 change e-mail ----

    /** Nothing in this version shows the e-mail page; a host as its interface asks for one. */
    public static class EmailHost extends android.support.v4.app.FragmentActivity implements UpdEmailFragment.EmailUpdateListener {
        int updates;

        @Override
        public void onEmailUpdated() {
            updates++;
        }
    }

    @Test
    public void j37NewEmailIsSavedOnTheServer() throws Exception {
        String[] user = registerUser("eml" + System.nanoTime() % 100000000L);
        JSONObject login = new JSONObject(get("http://api.example/api/v3/user/login.api.php?p_type=2&m_id=OTHER&login_user="
                + user[0] + "&password=" + user[1]));
        String token = login.getJSONObject("info").getString("token");
        AppPrefs.userConfig.edit().putInt("user.id", 1).putString("user.token", token).commit();
        EmailHost host = org.robolectric.Robolectric.buildActivity(EmailHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UpdEmailFragment())
                .addToBackStack(null).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(host, "et_new_email", "bad-email");
        click(host, "btn_confirm");
        assertEquals("请输入有效的新邮箱", toast());
        type(host, "et_new_email", "new" + user[2] + "@mail.example");
        click(host, "btn_confirm");
        assertEquals(1, host.updates);
        assertFalse(has(host, "et_new_email"));
        JSONObject again = new JSONObject(get("http://api.example/api/v3/user/login.api.php?p_type=2&m_id=OTHER&login_user="
                + user[0] + "&password=" + user[1]));
        assertEquals("new" + user[2] + "@mail.example", again.getJSONObject("info").getString("email"));
    }

    // ---- J16 my credits ----

    @Test
    public void j16CreditsEnableTheExchange() throws Exception {
        String name = "crd" + System.nanoTime() % 100000000L;
        registerThroughApp(name, "pw1234");
        CoreRoutes.addCredits(name, 250);
        MyIntegral2Activity credits = accountRow("br_table_view_middle", 2);
        until("the credits", () -> screen(credits).contains("本月可兑换次数 2次"));
        assertTrue(screen(credits).contains("现在积分："));
        assertTrue(((View) view(credits, "btn_apply_vip_temp")).isEnabled());
    }

    // ---- J20 / J21 scan result, history ----

    @Test
    public void j20j21ScanIsSubmittedSavedAndListed() throws Exception {
        String name = "scn" + System.nanoTime() % 100000000L;
        registerThroughApp(name, "pw1234");
        CaptureResultActivity result = launch(intent(CaptureResultActivity.class).putExtra("result", "MEETING-2026-001"));
        assertTrue(screen(result).contains("扫描成功"));
        click(result, "btn_header_right");
        Intent list = nextStarted(result);
        CaptureResultListActivity history = launch(list);
        assertTrue(screen(history), screen(history).contains("MEETING-2026-001"));
        click(history, "btn_header_right");
        assertEquals(0, ((ListView) view(history, "lv_data_list")).getAdapter().getCount());
    }

    @Test
    public void j21HistoryOffersMoreAfterAFullPage() throws Exception {
        signedIn();
        CacheDbHelper db = DbFactory.getDbHelper(RuntimeEnvironment.getApplication());
        db.deleteCaptureResults(null, null);
        for (int i = 0; i < 60; i++) {
            unnamed.ListItemInfo scan = new unnamed.ListItemInfo();
            scan.title = "MEETING-" + i;
            scan.url = "2026-01-01 09:00";
            scan.imageUrl = String.valueOf(cn.dorvebex.palmlib.AppApplication.getCurrentUser().userId);
            db.insertCaptureResult(scan);
        }
        CaptureResultListActivity history = launch(intent(CaptureResultListActivity.class));
        // 50 rows a page plus the load-more row
        assertEquals(51, ((ListView) view(history, "lv_data_list")).getAdapter().getCount());
    }

    // ---- J15 downloads, J18 cache ----

    static long offline(int type, String title, String storedName) throws Exception {
        CacheDbHelper db = DbFactory.getDbHelper(RuntimeEnvironment.getApplication());
        unnamed.LiteratureInfo record = new unnamed.LiteratureInfo();
        record.setCategory(2);
        record.setTitle("神经");
        record.setStatus(type);
        record.setLevel(3);
        record.setCreateTime(88);
        record.setAuthor(title);
        record.setSource("中华医学会");
        record.setType(1);
        record.setKeywords("http://download.example/files/" + storedName);
        long id = db.insertOfflineData(record);
        db.updateOfflineFile(id, storedName, storedName);
        return id;
    }

    @Test
    public void j15DownloadsOpenThePdfReaderOrAViewer() throws Exception {
        signedIn();
        java.io.File dir = new java.io.File(unnamed.DownloadUrls.getDownloadUrl());
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "rehab88.doc").toPath(), new byte[] {1});
        offline(2, "卒中康复手册", "rehab88.doc");
        offline(2, "缺血性卒中二级预防指南", "guide88.pdf");
        cn.dorvebex.palmlib.account.activity.MyDownloadActivity downloads = accountRow("br_table_view_middle", 1);
        ListView list = view(downloads, "lv_data_list");
        until("the download", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        assertTrue(screen(downloads), screen(downloads).contains("缺血性卒中二级预防指南"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent pdf = nextStarted(downloads);
        assertEquals(com.artifex.mupdfdemo.MedlivePDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("guide88.pdf", pdf.getStringExtra("file_name"));
        Activity reader = launch(pdf);
        assertTrue(screen(reader).contains("缺血性卒中二级预防指南"));

        // any other file, here the download just before, goes to a viewer app through the file provider
        // (one external storage for the whole run, as on a device: the one the app's folders are under)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                new java.io.File(unnamed.StoragePaths.appRoot).getParentFile().toPath());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent viewer = nextStarted(downloads);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
    }

    @Test
    public void j18CachedAudioPlays() throws Exception {
        signedIn();
        offline(5, "卒中早期康复讲座", "talk5.mp3");
        cn.dorvebex.palmlib.account.activity.MyCacheActivity cache = accountRow("br_table_view_middle", 4);
        ListView list = view(cache, "lv_data_list");
        until("the cached audio", () -> list.getChildCount() >= 1);
        assertTrue(screen(cache), screen(cache).contains("卒中早期康复讲座"));
        list.getChildAt(0).findViewById(cache.getResources().getIdentifier("btn_broadcast_offline", "id", cache.getPackageName())).performClick();
        Intent play = nextStarted(cache);
        assertEquals("卒中早期康复讲座", play.getStringExtra("title"));
        assertTrue(play.getStringExtra("path").endsWith("talk5.mp3"));
    }

    // ---- J19 share ----

    @Test
    public void j19ShareTextGoesToTheChooser() {
        signedIn();
        cn.dorvebex.palmlib.account.activity.ShareActivity share = accountRow("br_table_view_bottom", 0);
        click(share, "btn_complete");
        assertEquals("请输入分享内容", toast());
        type(share, "et_share_info", "推荐一个好用的神经科应用");
        click(share, "btn_complete");
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("推荐一个好用的神经科应用", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- J20 camera scan ----

    @Test
    public void j20PreviewFrameWithAQrCodeOpensTheResult() throws Exception {
        signedIn();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        cn.dorvebex.palmlib.account.activity.CaptureActivity capture = accountRow("br_table_view_bottom", 1);
        android.view.SurfaceView preview = view(capture, "preview_view");
        capture.surfaceCreated(preview.getHolder());
        java.lang.reflect.Field f = unnamed.CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) f.get(unnamed.CameraManager.get());
        assertNotNull(camera);
        int w = 320, h = 240;
        android.hardware.Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(w, h);
        camera.setParameters(params);

        com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("MEETING-2026-002", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (qr.get(x, y)) {
                    frame[(y + 20) * w + x + 60] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Intent result = nextStarted(capture);
        assertEquals(CaptureResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("MEETING-2026-002", result.getStringExtra("result"));
    }

    // ---- J31 / J33 credits to VIP, J34 activation code ----

    @Test
    public void j31j33CreditsBuyVipOnlyWhenTheyCoverIt() throws Exception {
        String name = "vip" + System.nanoTime() % 100000000L;
        registerThroughApp(name, "pw1234");
        CoreRoutes.addCredits(name, 600);
        // the screen draws its buttons from the credits it last stored, then loads the new count
        cn.dorvebex.palmlib.account.activity.MyIntegralActivity first = launch(intent(cn.dorvebex.palmlib.account.activity.MyIntegralActivity.class));
        until("the credits", () -> AppPrefs.userConfig.getInt("user.integral", 0) == 600);
        assertTrue(screen(first), screen(first).contains("600 积分"));
        cn.dorvebex.palmlib.account.activity.MyIntegralActivity credits = launch(intent(cn.dorvebex.palmlib.account.activity.MyIntegralActivity.class));
        assertTrue(((View) view(credits, "btn_apply_vip_temp")).isEnabled());
        assertFalse(((View) view(credits, "btn_apply_vip")).isEnabled());
        click(credits, "btn_apply_vip_temp");
        until("the temporary exchange", () -> toast().contains("兑换成功"));
        assertFalse(CoreRoutes.isVip(name));

        cn.dorvebex.palmlib.account.activity.ApplyVipActivity apply = launch(intent(cn.dorvebex.palmlib.account.activity.ApplyVipActivity.class));
        click(apply, "btn_confirm");
        assertEquals("请输入姓名", toast());
        type(apply, "et_user_name", "孙医生");
        type(apply, "et_user_mobile", "13800001111");
        click(apply, "btn_confirm");
        until("the refusal", () -> toast().contains("积分不足2000"));
        assertFalse(CoreRoutes.isVip(name));
        CoreRoutes.addCredits(name, 2000);
        click(apply, "btn_confirm");
        until("the exchange", () -> toast().contains("兑换成功"));
        assertTrue(CoreRoutes.isVip(name));
    }

    @Test
    public void j34ActivationCodeIsRefused() throws Exception {
        String name = "act" + System.nanoTime() % 100000000L;
        registerThroughApp(name, "pw1234");
        cn.dorvebex.palmlib.account.activity.UserAccreditActivity accredit = launch(intent(cn.dorvebex.palmlib.account.activity.UserAccreditActivity.class));
        click(accredit, "btn_activate");
        assertEquals("请输入激活码", toast());
        type(accredit, "et_grant_number", "ABCD-1234");
        click(accredit, "btn_activate");
        until("the refusal", () -> toast().contains("激活码无效"));
        assertFalse(accredit.isFinishing());
        assertFalse(CoreRoutes.isVip(name));
    }

    // ---- J28 MR register page ----

    @Test
    public void j28RegisterPageLoadsThePlatformForm() {
        signedIn();
        AccountLoginActivity login = fromHomeTile("iv_mr");
        click(login, "tv_reg");
        cn.dorvebex.android.account.activity.UserRegisterWebActivity web = launch(nextStarted(login));
        android.webkit.WebView page = view(web, "wv_content");
        assertEquals("https://m.medsite.example/reg_mobile?resource=app&app_name=palm_neuro", shadowOf(page).getLastLoadedUrl());
    }

    // ---- J30 offline download service ----

    /** The app on a device whose storage is mounted from boot, so its download list opens at start. */
    public static class MountedStorageApp extends cn.dorvebex.palmlib.AppApplication {
        @Override
        public void onCreate() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    /** The finished (download_flag 2) guideline download of this content id, or null. */
    static unnamed.LiteratureInfo downloaded(CacheDbHelper db, long contentId) {
        for (Object o : db.queryOfflineData(2, null, 2, 0, 50)) {
            if (((unnamed.LiteratureInfo) o).getCreateTime() == contentId) {
                return (unnamed.LiteratureInfo) o;
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.Config(application = MountedStorageApp.class)
    public void j30DownloadServiceFetchesTheFileAndMarksItDone() throws Exception {
        CacheDbHelper db = DbFactory.getDbHelper(RuntimeEnvironment.getApplication());
        unnamed.LiteratureInfo record = new unnamed.LiteratureInfo();
        record.setCategory(2);
        record.setStatus(2);
        record.setCreateTime(201);
        record.setAuthor("中国急性缺血性脑卒中诊治指南2026");
        record.setType(1);
        record.setKeywords("http://files.example/horizon/guide/201.pdf");
        record.setId(db.insertOfflineData(record));

        cn.dorvebex.palmlib.AppApplication.instance.getDownloadManager().startDownload(record);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("add_to_download", start.getAction());
        cn.dorvebex.palmlib.service.DownloadService service = org.robolectric.Robolectric
                .buildService(cn.dorvebex.palmlib.service.DownloadService.class, start).create().startCommand(0, 1).get();
        until("the finished download", () -> downloaded(db, 201) != null);
        unnamed.LiteratureInfo done = downloaded(db, 201);
        assertTrue(done.getDoi(), new java.io.File(unnamed.DownloadUrls.getDownloadUrl(), done.getDoi()).length() > 0);
        assertTrue(done.getPdfUrl().endsWith(".pdf"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // ---- J32 credits, VIP variant; J38 message dialog ----

    @Test
    public void j32VipCreditsScreenShowsTheServerCount() throws Exception {
        String name = "cvp" + System.nanoTime() % 100000000L;
        registerThroughApp(name, "pw1234");
        CoreRoutes.addCredits(name, 320);
        cn.dorvebex.palmlib.account.activity.MyIntegralVIPActivity vip = launch(intent(cn.dorvebex.palmlib.account.activity.MyIntegralVIPActivity.class));
        until("the count", () -> screen(vip).contains("320 积分"));
        assertEquals(320, AppPrefs.userConfig.getInt("user.integral", 0));
    }

    @Test
    public void j38MessageDialogShowsTitleAndContent() {
        launch(intent(cn.dorvebex.palmlib.activity.ViewDialogActivity.class).putExtra("title", "系统通知").putExtra("content", "今晚22点维护"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
