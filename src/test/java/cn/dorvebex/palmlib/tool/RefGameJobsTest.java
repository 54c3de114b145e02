package cn.dorvebex.palmlib.tool;

import static cn.dorvebex.palmneuro.AppTestSupport.click;
import static cn.dorvebex.palmneuro.AppTestSupport.fromHomeTileAs;
import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.nextStarted;
import static cn.dorvebex.palmneuro.AppTestSupport.type;
import static cn.dorvebex.palmneuro.AppTestSupport.until;
import static cn.dorvebex.palmneuro.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.game.activity.DorvebexUnityActivity;
import cn.dorvebex.palmlib.game.activity.GameDetailActivity;
import cn.dorvebex.palmlib.game.activity.GameHomeActivity;
import cn.dorvebex.palmlib.game.activity.RankActivity;
import cn.dorvebex.palmlib.tool.activity.ToolHomeActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefCategoryDrugListActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefCategoryIndexActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefExamineCollectionDetailActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefExamineDrugSelectActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefExamineIndexActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefLoadingActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefMoreActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefMoreDBManagerActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefMyCollectionActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefSearchIndexActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefTabHomeActivity;
import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.CoreRoutes;
import stub.RefRoutes;
import stub.StubServer;
import unnamed.AppPrefs;
import unnamed.StoragePaths;

/**
 * Tool home gate and credit exchange (T1), drug reference R1-R13 over the drug database the stand-in server serves
 * (stubs/server/data/drugref), and the AR game G1-G4 (Unity stand-in; the game's result file is
 * written here as the scene would).
 */
@RunWith(RobolectricTestRunner.class)
public class RefGameJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(StoragePaths.dbDir).mkdirs();
        RefRoutes.reset();
    }

    private static ListView list(Activity a, String id) {
        return view(a, id);
    }

    private static void waitForRows(final Activity a, final String id) {
        until(id + " rows", () -> list(a, id).getAdapter() != null && list(a, id).getAdapter().getCount() > 0
                && list(a, id).getVisibility() == 0);
    }

    private static void clickRow(Activity a, String id, int position) {
        shadowOf(list(a, id)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void install() {
        RefMoreActivity more = Robolectric.buildActivity(RefMoreActivity.class).setup().get();
        ((android.view.ViewGroup) view(more, "br_table_view_top")).getChildAt(0).performClick();
        RefMoreDBManagerActivity manager = launch(nextStarted(more));
        assertEquals("未安装", text(manager, "tv_state"));
        click(manager, "btn_download_install");
        until("the drug database installed", () -> AppPrefs.appConfig.getBoolean("ref_data_db_falg", false)
                && "已安装".equals(text(manager, "tv_state")));
        assertTrue(new File(StoragePaths.drugrefDbPath).length() > 0);
        assertFalse(new File(StoragePaths.drugrefZipPath).exists());
    }

    @Test
    public void toolHomeGateSplashAndShell() throws Exception {
        ToolHomeActivity home = fromHomeTileAs("tool", "iv_home_v_tool");
        AppPrefs.userConfig.edit().putInt("user.isVIP", 0).putInt("user.probation.day", 5)
                .putInt("user.integral", 100).commit();
        click(home, "tv_tool_home_ref");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("还有5天"));
        RefLoadingActivity splash = launch(nextStarted(home));
        Intent shell = nextStarted(splash);
        assertEquals(RefTabHomeActivity.class.getName(), shell.getComponent().getClassName());
        RefTabHomeActivity tabs = launch(shell);
        assertEquals("更多", text(tabs, "tool_ref_tab_home_rb_more"));
        // trial over and too few credits: the gate keeps the tool closed
        AppPrefs.userConfig.edit().putInt("user.probation.day", 0).commit();
        click(home, "tv_tool_home_ref");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Shows the tool home a trial that is over and these credits, taps a tool and confirms the offered exchange. */
    private static void exchange(ToolHomeActivity home, int credits, String offer) {
        AppPrefs.userConfig.edit().putInt("user.probation.day", 0).putInt("user.integral", credits).commit();
        click(home, "tv_tool_home_ref");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(home.getResources().getIdentifier("tv_message", "id", home.getPackageName()));
        assertTrue(message.getText().toString().endsWith(offer + "?"));
        dialog.findViewById(home.getResources().getIdentifier("tv_confirm", "id", home.getPackageName())).performClick();
    }

    @Test
    public void toolHomeExchangesCreditsForThreeMonthsOrPermanentVip() throws Exception {
        ToolHomeActivity home = fromHomeTileAs("swap", "iv_home_v_tool");
        String name = CoreRoutes.userForToken(AppPrefs.userConfig.getString("user.token", ""));
        CoreRoutes.backdate(name, 40);
        CoreRoutes.addCredits(name, 605 - CoreRoutes.creditsOf(name));
        exchange(home, 605, "3个月VIP功能");
        until("90 days", () -> AppPrefs.userConfig.getInt("user.probation.day", 0) == 90);
        assertEquals(105, AppPrefs.userConfig.getInt("user.integral", 0));
        // a count shown before the credits were spent: the server refuses
        exchange(home, 605, "3个月VIP功能");
        until("the refusal", () -> "积分不足500，暂不能兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(105, CoreRoutes.creditsOf(name));

        CoreRoutes.addCredits(name, 2400);
        exchange(home, 2505, "永久VIP功能");
        until("the refreshed days", () -> AppPrefs.userConfig.getInt("user.probation.day", 0) > 10);
        assertTrue(CoreRoutes.isVip(name));
        assertEquals(505, AppPrefs.userConfig.getInt("user.integral", 0));
        click(home, "tv_tool_home_ref");
        assertEquals(RefLoadingActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void downloadResumesWithRange() throws Exception {
        byte[] zip = Files.readAllBytes(new File("stubs/server/data/drugref/drugref.zip").toPath());
        Files.write(new File(StoragePaths.drugrefZipPath).toPath(), Arrays.copyOf(zip, 4000));
        AppPrefs.appConfig.edit().putLong("downloadFileTotleSize", zip.length).commit();
        RefMoreActivity more = Robolectric.buildActivity(RefMoreActivity.class,
                new Intent().putExtra("OPEN_ACTIVITY", RefMoreActivity.class.getName())).setup().get();
        RefMoreDBManagerActivity manager = launch(nextStarted(more));
        assertEquals("继续", text(manager, "btn_continue"));
        click(manager, "btn_continue");
        until("the rest downloaded", () -> AppPrefs.appConfig.getBoolean("ref_data_db_falg", false));
        assertEquals(Arrays.asList("bytes=4000-" + zip.length), RefRoutes.drugrefRequests);
    }

    @Test
    public void searchMonographsCategoriesAndCollections() {
        install();
        RefSearchIndexActivity search = Robolectric.buildActivity(RefSearchIndexActivity.class).setup().get();
        type(search, "et_search_keyword", "阿司");
        waitForRows(search, "lv_drug_search_result");
        assertEquals(3, list(search, "lv_drug_search_result").getAdapter().getCount());
        clickRow(search, "lv_drug_search_result", 0);
        RefDrugDetailChemActivity chem = launch(nextStarted(search));
        until("the chemical monograph", () -> text(chem, "tv_header_title").equals("阿司匹林【Aspirin】"));
        click(chem, "btn_header_right");
        assertEquals("取消收藏", text(chem, "btn_header_right"));

        RefSearchIndexActivity byIndication = Robolectric.buildActivity(RefSearchIndexActivity.class).setup().get();
        click(byIndication, "btn_search_type");
        type(byIndication, "et_search_keyword", "胸痹");
        waitForRows(byIndication, "lv_drug_search_result");
        clickRow(byIndication, "lv_drug_search_result", 0);
        RefDrugDetailHerbActivity herb = launch(nextStarted(byIndication));
        until("the herbal monograph", () -> text(herb, "tv_header_title").equals("复方丹参滴丸"));

        RefCategoryIndexActivity roots = Robolectric.buildActivity(RefCategoryIndexActivity.class).setup().get();
        assertEquals(3, list(roots, "lv_category").getAdapter().getCount());
        clickRow(roots, "lv_category", 0);
        RefCategoryIndexActivity chemical = launch(nextStarted(roots));
        clickRow(chemical, "lv_category", 0);
        RefCategoryIndexActivity nsaid = launch(nextStarted(chemical));
        clickRow(nsaid, "lv_category", 0);
        RefCategoryDrugListActivity drugs = launch(nextStarted(nsaid));
        waitForRows(drugs, "lv_category_drug_list");
        assertEquals("药物列表_非甾体抗炎药", text(drugs, "tv_header_title"));
        assertEquals(5, list(drugs, "lv_category_drug_list").getAdapter().getCount());

        RefMyCollectionActivity collection = Robolectric.buildActivity(RefMyCollectionActivity.class).setup().get();
        until("the collected drug", () -> list(collection, "lv_drug_collection_result").getAdapter() != null
                && list(collection, "lv_drug_collection_result").getAdapter().getCount() > 0);
        clickRow(collection, "lv_drug_collection_result", 0);
        assertEquals(RefDrugDetailChemActivity.class.getName(), nextStarted(collection).getComponent().getClassName());
    }

    @Test
    public void interactionCheckSaveAndReopen() {
        install();
        RefExamineIndexActivity index = Robolectric.buildActivity(RefExamineIndexActivity.class).setup().get();
        type(index, "et_search_keyword", "阿司");
        waitForRows(index, "lv_drug_search_result");
        clickRow(index, "lv_drug_search_result", 0);
        org.robolectric.android.controller.ActivityController<RefExamineDrugSelectActivity> selecting =
                Robolectric.buildActivity(RefExamineDrugSelectActivity.class, nextStarted(index)).setup();
        RefExamineDrugSelectActivity select = selecting.get();
        assertTrue(list(select, "lv_interaction_drug").getAdapter().getCount() >= 3);
        clickRow(select, "lv_interaction_drug", 0);
        click(select, "btn_header_right");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        select.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        click(select, "btn_add_examine_drug");
        final RefSearchDrugFragment add = (RefSearchDrugFragment) select.getSupportFragmentManager()
                .findFragmentByTag(RefSearchDrugFragment.TAG);
        ((TextView) add.getView().findViewById(view(select, "et_search_keyword").getId())).setText("华法");
        final ListView results = (ListView) add.getView().findViewById(list(select, "lv_drug_search_result").getId());
        until("warfarin found", () -> results.getAdapter() != null && results.getAdapter().getCount() > 0
                && results.getVisibility() == 0);
        shadowOf(results).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(select, "btn_examine");
        waitForRows(select, "lv_examine_drug_result");
        assertEquals(2, list(select, "lv_examine_drug_result").getAdapter().getCount());
        // turned, the screen still lists both pairs
        assertEquals(2, list(selecting.recreate().get(), "lv_examine_drug_result").getAdapter().getCount());

        RefMyCollectionActivity collection = Robolectric.buildActivity(RefMyCollectionActivity.class).setup().get();
        click(collection, "tv_tab_1");
        until("the saved check", () -> list(collection, "lv_drug_collection_result").getAdapter() != null
                && list(collection, "lv_drug_collection_result").getAdapter().getCount() > 0);
        clickRow(collection, "lv_drug_collection_result", 0);
        RefExamineCollectionDetailActivity saved = launch(nextStarted(collection));
        assertEquals("取消收藏", text(saved, "btn_header_right"));
        android.webkit.WebView notes = view(saved, "wv_examine_drug_detail_item_content");
        assertTrue(shadowOf(notes).getLastLoadDataWithBaseURL().data.contains("阿司匹林(口服)--华法林钠(口服)"));
    }

    @Test
    public void gameScanUploadAndLeaderboard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameHomeActivity home = fromHomeTileAs("refgamer", "iv_ar_interact");
        String token = AppPrefs.userConfig.getString("user.token", "");
        click(home, "iv_scan");
        Intent scan = nextStarted(home);
        assertEquals("Video", scan.getStringExtra("ar_type"));
        click(home, "layout_game_item");
        GameDetailActivity detail = launch(nextStarted(home));
        click(detail, "tv_play");
        DorvebexUnityActivity unity = launch(nextStarted(detail));
        String[] sent = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("Home/" + token + "/2", sent[2]);
        click(unity, "iv_back");
        assertTrue(unity.isFinishing());

        String files = detail.getApplicationContext().getFilesDir().getPath();
        File temp = new File(files.substring(0, files.indexOf("files")) + "temp");
        temp.mkdirs();
        final File result = new File(temp, "sendfile.json");
        Files.write(result.toPath(), "{\"fox\":3,\"bee\":2,\"unicorn\":1,\"staytime\":\"42\"}".getBytes("UTF-8"));
        shadowOf(detail).callOnActivityResult(100, Activity.RESULT_OK, null);
        until("the score uploaded", () -> !result.exists());
        assertEquals(6, RefRoutes.totalCaught(AppPrefs.userConfig.getString("user.name", "")));

        click(detail, "rank_tv");
        final RankActivity rank = launch(nextStarted(detail));
        until("the leaderboard", () -> RankActivity.getRankContent(rank) != null);
        assertTrue(RankActivity.getRankContent(rank).contains("refgamer"));
    }
}
