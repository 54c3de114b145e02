package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.nextStarted;
import static cn.dorvebex.palmneuro.AppTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.dorvebex.palmlib.tool.calc.activity.CalcClassifyFormulaActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcLoadingActivity;
import cn.dorvebex.palmlib.tool.calc.activity.CalcTabHomeActivity;
import cn.dorvebex.palmlib.tool.calc.fragment.formula.CALCU_NONE;
import cn.dorvebex.palmlib.tool.calc.fragment.formula.CalcuSelBaseFragment;

import com.dravonex.common.widget.CornerListView;
import com.dravonex.common.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.CategoryNode;
import unnamed.HistoryManager;
import unnamed.ResultItem;

/** Calculator jobs: first-run setup, list and search, categories, favourites (C1-C5) and the formula screens (F001-F111). */
@RunWith(RobolectricTestRunner.class)
public class CalcJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CalcDetailActivity openFormula(String className) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalcDetailActivity.class);
        intent.putExtra("FORMULA_NAME_CN", className);
        intent.putExtra("FORMULA_NAME_EN", className);
        intent.putExtra("FORMULA_CLASS_NAME", className);
        CalcDetailActivity activity = launch(intent);
        idle();
        return activity;
    }

    private static Fragment formulaFragment(CalcDetailActivity activity) {
        int id = activity.getResources().getIdentifier("formula_detail_fl_content", "id", activity.getPackageName());
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the idx-th shown button of a switch. */
    private static void pick(SwitchButton sb, int idx) {
        List<View> views = new ArrayList<View>();
        collect(sb, views);
        List<View> shown = new ArrayList<View>();
        for (View v : views) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                shown.add(v);
            }
        }
        shown.get(idx).performClick();
        idle();
    }

    private static String text(CalcDetailActivity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static String row(CalcDetailActivity a, String listId, int position) {
        ListView list = view(a, listId);
        return ((ResultItem) list.getAdapter().getItem(position)).getText();
    }

    @Test
    public void setupListSearchCategoriesAndFavourites() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CalcLoadingActivity loading = Robolectric.buildActivity(CalcLoadingActivity.class).setup().get();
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
        CategoryNode child = (CategoryNode) categories.getExpandableListAdapter().getChild(0, 0);
        Intent classify = new Intent(home, CalcClassifyFormulaActivity.class);
        classify.putExtra("CLASSIFY_ID", child.getId());
        classify.putExtra("CLASSIFY_NAME_CN", child.getName_cn());
        CalcClassifyFormulaActivity list = launch(classify);
        ListView inCategory = view(list, "lv_classify_formula");
        assertTrue(inCategory.getAdapter().getCount() > 0);

        ((RadioButton) tabs.findViewWithTag("radio_button2")).setChecked(true);
        idle();
        ListView favourites = view(home, "lv_collection");
        assertEquals(1, favourites.getAdapter().getCount());
    }

    @Test
    public void everyFormulaScreenOpensAndComputes() {
        StringBuilder failures = new StringBuilder();
        for (int n = 1; n <= 111; n++) {
            String className = String.format("CALCU_%03d", n);
            try {
                Class.forName("cn.dorvebex.palmlib.tool.calc.fragment.formula." + className);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                CalcDetailActivity a = openFormula(className);
                Fragment f = formulaFragment(a);
                if (f == null || f instanceof CALCU_NONE) {
                    failures.append(className).append(" not opened\n");
                    continue;
                }
                List<View> views = new ArrayList<View>();
                collect(f.getView(), views);
                for (View v : views) {
                    if (v instanceof SwitchButton) {
                        pick((SwitchButton) v, 1);
                    }
                }
                for (View v : views) {
                    if (v instanceof EditText && v.isShown()) {
                        ((EditText) v).setText("60");
                        idle();
                    }
                }
                for (View v : views) {
                    if (v instanceof CornerListView && ((ListView) v).getOnItemClickListener() != null
                            && ((ListView) v).getAdapter().getCount() > 0) {
                        ((ListView) v).performItemClick(null, 0, 0);
                        idle();
                        if (f instanceof CalcuSelBaseFragment) {
                            break;
                        }
                    }
                }
                int popId = a.getResources().getIdentifier("calcu_sel_pop_lv_values", "id", a.getPackageName());
                for (int page = 0; page < 20 && a.findViewById(popId) != null; page++) {
                    ((ListView) a.findViewById(popId)).performItemClick(null, 0, 0);
                    idle();
                }
            } catch (Throwable t) {
                failures.append(className).append(": ").append(t).append('\n');
            }
        }
        assertEquals("", failures.toString());
    }

    @Test
    public void switchScores() {
        CalcDetailActivity vasc = openFormula("CALCU_018");
        pick((SwitchButton) view(vasc, "calcu_018_sb_age"), 2);
        pick((SwitchButton) view(vasc, "calcu_018_sb_stroke"), 1);
        pick((SwitchButton) view(vasc, "calcu_018_sb_sex"), 1);
        assertEquals("CHA2DS2-VASc评分：5 分", text(vasc, "calcu_018_tv_score"));
        assertTrue(text(vasc, "calcu_018_tv_conclusion").startsWith("年卒中风险：6.7%"));

        CalcDetailActivity chads = openFormula("CALCU_019");
        pick((SwitchButton) view(chads, "calcu_019_sb_stroke_symptoms_previously"), 1);
        pick((SwitchButton) view(chads, "calcu_019_sb_hypertension_history"), 1);
        assertEquals("CHADS2评分：3 分", text(chads, "calcu_019_tv_score"));
        assertEquals("高危，年卒中率：5.9%", text(chads, "calcu_019_tv_conclusion"));

        CalcDetailActivity stemi = openFormula("CALCU_075");
        pick((SwitchButton) view(stemi, "calcu_075_sb_age"), 2);
        pick((SwitchButton) view(stemi, "calcu_075_sb_systolic_bp"), 1);
        assertEquals("TIMI评分：6 分", text(stemi, "calcu_075_tv_score"));
        assertEquals("30天死亡率：16.1%", text(stemi, "calcu_075_tv_conclusion"));
    }

    @Test
    public void listAndInputScores() {
        CalcDetailActivity abcd = openFormula("CALCU_002");
        ListView age = view(abcd, "lv_age");
        age.performItemClick(null, 1, 1);
        ListView weak = view(abcd, "lv_weak");
        weak.performItemClick(null, 0, 0);
        assertEquals("ABCD²评分：3", row(abcd, "lv_result", 0));
        assertEquals("2天卒中风险：1.0%", row(abcd, "lv_result", 1));

        CalcDetailActivity bmi = openFormula("CALCU_014");
        pick((SwitchButton) view(bmi, "sb_unit"), 1);
        ((EditText) view(bmi, "calcu_014_et_weight")).setText("70");
        ((EditText) view(bmi, "calcu_014_et_height")).setText("175");
        idle();
        StringBuilder shown = new StringBuilder();
        List<View> views = new ArrayList<View>();
        collect(formulaFragment(bmi).getView(), views);
        for (View v : views) {
            if (v instanceof TextView) {
                shown.append(((TextView) v).getText()).append('|');
            }
        }
        assertTrue(shown.toString(), shown.toString().contains("BMI：22.9"));
    }

    @Test
    public void selectionPagesScore() {
        CalcDetailActivity gcs = openFormula("CALCU_033");
        ListView conditions = view(gcs, "calcu_033_lv_condition");
        conditions.performItemClick(null, 0, 0);
        idle();
        for (int page = 0; page < 3; page++) {
            ListView values = view(gcs, "calcu_sel_pop_lv_values");
            values.performItemClick(null, page == 2 ? 1 : 0, 0);
            idle();
        }
        assertEquals("GCS评分：14", row(gcs, "calcu_033_lv_result", 0));
        assertNotNull(formulaFragment(gcs));
    }
}
