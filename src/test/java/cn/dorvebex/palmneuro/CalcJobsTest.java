package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.click;
import static cn.dorvebex.palmneuro.AppTestSupport.fromHomeTileAs;
import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.nextStarted;
import static cn.dorvebex.palmneuro.AppTestSupport.view;
import static cn.dorvebex.palmneuro.CalcTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.dorvebex.palmlib.tool.activity.ToolHomeActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcClassifyFormulaActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcLoadingActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcTabHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.HistoryManager;

/** Calculator jobs C1-C5: first-run setup, list and search, categories, favourites; the formulas are in CalcFormulas1-3Test. */
@RunWith(RobolectricTestRunner.class)
public class CalcJobsTest {

    @Test
    public void setupListSearchCategoriesAndFavourites() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        stub.StubServer.start();
        ToolHomeActivity tools = fromHomeTileAs("calc", "iv_home_v_tool");
        click(tools, "tv_tool_home_calcs");
        CalcLoadingActivity loading = launch(nextStarted(tools));
        Intent next = nextStarted(loading);
        assertEquals(CalcTabHomeActivity.class.getName(), next.getComponent().getClassName());
        CalcTabHomeActivity home = launch(next);
        // Robolectric's TabHost does not report the first tab it adds, so the test moves away and back.
        TabHost tabHost = home.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(1);
        idle();
        tabHost.setCurrentTab(0);
        idle();
        ListView formulas = view(home, "lv_formula");
        assertEquals(106, formulas.getAdapter().getCount());

        EditText search = view(home, "et_search");
        search.setText("CHA2DS2");
        idle();
        assertEquals(1, formulas.getAdapter().getCount());
        formulas.performItemClick(null, 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("CALCU_018", detail.getStringExtra("FORMULA_CLASS_NAME"));

        CalcDetailActivity formula = launch(detail);
        view(formula, "app_header_iv_right").performClick();
        assertTrue(new HistoryManager(formula).contains("CALCU_018"));

        RadioGroup tabs = view(home, "main_tab_rg_context");
        ((RadioButton) tabs.findViewWithTag("radio_button1")).setChecked(true);
        idle();
        ExpandableListView categories = view(home, "lv_classify");
        assertTrue(categories.getExpandableListAdapter().getGroupCount() > 0);
        categories.expandGroup(0);
        categories.performItemClick(null, 1, 0);
        CalcClassifyFormulaActivity list = launch(nextStarted(home));
        ListView inCategory = view(list, "lv_classify_formula");
        assertTrue(inCategory.getAdapter().getCount() > 0);

        // a scale's pages of choices, open while the screen turns
        Intent scale = new Intent(RuntimeEnvironment.getApplication(), CalcDetailActivity.class)
                .putExtra("FORMULA_NAME_CN", "CALCU_010").putExtra("FORMULA_CLASS_NAME", "CALCU_010");
        org.robolectric.android.controller.ActivityController<CalcDetailActivity> turning =
                org.robolectric.Robolectric.buildActivity(CalcDetailActivity.class, scale).setup();
        ((ListView) view(turning.get(), "lv_condition")).performItemClick(null, 0, 0);
        idle();
        view(turning.get(), "calcu_sel_pop_lv_values");
        turning.recreate();
        idle();
        assertTrue(((ListView) view(turning.get(), "lv_condition")).getAdapter().getCount() > 0);

        ((RadioButton) tabs.findViewWithTag("radio_button2")).setChecked(true);
        idle();
        ListView favourites = view(home, "lv_collection");
        assertEquals(1, favourites.getAdapter().getCount());
    }
}
