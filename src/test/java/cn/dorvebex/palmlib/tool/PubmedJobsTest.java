package cn.dorvebex.palmlib.tool;

import static cn.dorvebex.palmneuro.AppTestSupport.fromHomeTileAs;
import static cn.dorvebex.palmneuro.AppTestSupport.http;
import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.registerUser;
import static cn.dorvebex.palmneuro.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.tool.pubmed.PubmedDetailActivity;
import cn.dorvebex.palmlib.tool.pubmed.PubmedEmailActivity;
import cn.dorvebex.palmlib.tool.pubmed.PubmedFullsearchHelpActivity;
import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;
import cn.dorvebex.palmneuro.R;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.CoreRoutes;
import stub.DicRoutes;
import unnamed.AppPrefs;
import unnamed.StoragePaths;

/** PubMed jobs P1-P4 against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PubmedJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stub.StubServer.start();
    }

    @Before
    public void storage() {
        new File(StoragePaths.dbDir).mkdirs();
        DicRoutes.reset();
    }

    /** Registers and signs in a user through the stand-in server; the app holds its token. */
    private static String signIn(String name) throws Exception {
        String[] user = registerUser(name);
        String answer = http("api.example", "/api/v3/user/login.api.php", "p_type=2&m_id=T&login_user=" + name
                + "&password=" + user[1]);
        String token = answer.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
        AppPrefs.userConfig.edit().putString("user.token", token).commit();
        return name;
    }

    @Test
    public void p1p2_searchAndReadAnArticle() throws Exception {
        PubmedSearchHomeActivity home = fromHomeTileAs("pm", "iv_pudmed");
        ((EditText) home.findViewById(R.id.et_searchkey)).setText("stroke");
        home.findViewById(R.id.btn_search).performClick();
        ListView list = home.findViewById(R.id.lv_search_result);
        until("search results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("23000001", open.getStringExtra("pmid"));
        PubmedDetailActivity detail = Robolectric.buildActivity(PubmedDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tool_pubmed_detail_title);
        until("the article", () -> title.getText().length() > 0);
        assertEquals("Hypertension and the risk of stroke in older adults", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tool_pubmed_detail_publication)).getText().toString()
                .contains("Journal of Hypertension Research"));
        assertTrue(((TextView) detail.findViewById(R.id.tool_pubmed_detail_abstract)).getText().toString()
                .contains("Elevated blood pressure"));
    }

    @Test
    public void p3p4_requestTheFullTextForPointsAndListRequests() throws Exception {
        // a user with no e-mail on file (a logged-in user with one skips the form): signed in on the stand-in server
        String user = signIn("pm" + System.nanoTime() % 1000000);
        CoreRoutes.addCredits(user, 150 - CoreRoutes.creditsOf(user));

        // the help button on a result row, then the 100-points dialog, opens the e-mail form
        PubmedSearchHomeActivity home = Robolectric.buildActivity(PubmedSearchHomeActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.et_searchkey)).setText("stroke");
        home.findViewById(R.id.btn_search).performClick();
        ListView list = home.findViewById(R.id.lv_search_result);
        until("search results", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // help on the second article, cancelled, then help on the first one asks for the first
        list.getAdapter().getView(1, null, list).findViewById(R.id.tool_pubmed_bt_help).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.tool_pubmed_bt_help).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PubmedEmailActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(23000001, ask.getIntExtra("pmid", 0));
        PubmedEmailActivity email = Robolectric.buildActivity(PubmedEmailActivity.class, ask).setup().get();
        ((EditText) email.findViewById(R.id.et_email)).setText("reader@t.example");
        email.findViewById(R.id.btn_confirm).performClick();
        until("the request accepted", () -> "求助成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, CoreRoutes.creditsOf(user));
        assertEquals(1, DicRoutes.fullTextRequests.size());

        home.findViewById(R.id.tool_pubmed_header_button_right).performClick();
        PubmedFullsearchHelpActivity mine = launch(shadowOf(home).getNextStartedActivity());
        ListView requests = mine.findViewById(R.id.lv_search_help);
        assertEquals(1, requests.getAdapter().getCount());

        // 50 points left: a second article is refused and costs nothing
        ask.putExtra("pmid", 23000003);
        PubmedEmailActivity again = Robolectric.buildActivity(PubmedEmailActivity.class, ask).setup().get();
        ((EditText) again.findViewById(R.id.et_email)).setText("reader@t.example");
        again.findViewById(R.id.btn_confirm).performClick();
        until("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
        assertEquals(50, CoreRoutes.creditsOf(user));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
