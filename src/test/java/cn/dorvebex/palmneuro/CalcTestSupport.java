package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.launch;
import static cn.dorvebex.palmneuro.AppTestSupport.view;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.tool.calc.activity.CalcDetailActivity;

import com.dravonex.common.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.robolectric.RuntimeEnvironment;

import unnamed.ConditionItem;
import unnamed.ResultItem;

/** Opens formula screens through CalcDetailActivity as the app's lists do, works their views and reads what they show. */
public final class CalcTestSupport {

    private CalcTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CalcDetailActivity openFormula(String className) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalcDetailActivity.class);
        intent.putExtra("FORMULA_NAME_CN", className);
        intent.putExtra("FORMULA_NAME_EN", className);
        intent.putExtra("FORMULA_CLASS_NAME", className);
        CalcDetailActivity activity = launch(intent);
        idle();
        return activity;
    }

    public static Fragment formulaFragment(CalcDetailActivity activity) {
        int id = activity.getResources().getIdentifier("formula_detail_fl_content", "id", activity.getPackageName());
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    public static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the idx-th shown button of a switch. */
    public static void pick(SwitchButton sb, int idx) {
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

    public static String text(CalcDetailActivity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    public static String row(CalcDetailActivity a, String listId, int position) {
        ListView list = view(a, listId);
        return ((ResultItem) list.getAdapter().getItem(position)).getText();
    }

    /**
     * Works a formula screen as a user does, one step per space-separated token: {@code id=text} types into a field,
     * {@code id#n} taps the n-th button of a switch, {@code id@n} taps row n of a list, and {@code id>a,b,..} taps
     * the list's first row to open the pages of choices, then row a on the first page, row b on the next, and so on;
     * {@code id~n} flings the first wheel of a picker n items on.
     */
    public static CalcDetailActivity work(String className, String steps) {
        CalcDetailActivity a = openFormula(className);
        for (String step : steps.trim().split(" +")) {
            if (step.isEmpty()) {
                continue;
            }
            int at = indexOfAny(step, "=#@>~");
            String id = step.substring(0, at);
            String arg = step.substring(at + 1);
            switch (step.charAt(at)) {
                case '=':
                    ((EditText) view(a, id)).setText(arg);
                    break;
                case '#':
                    pick((SwitchButton) view(a, id), Integer.parseInt(arg));
                    break;
                case '@':
                    ((ListView) view(a, id)).performItemClick(null, Integer.parseInt(arg), 0);
                    break;
                case '~':
                    WheelView wheel = (WheelView) ((ViewGroup) view(a, id)).getChildAt(0);
                    wheel.setCurrentItem(wheel.getCurrentItem() + Integer.parseInt(arg), true);
                    break;
                default:
                    ((ListView) view(a, id)).performItemClick(null, 0, 0);
                    idle();
                    for (String p : arg.split(",")) {
                        ((ListView) view(a, "calcu_sel_pop_lv_values")).performItemClick(null, Integer.parseInt(p), 0);
                        idle();
                    }
            }
            idle();
        }
        return a;
    }

    /** Every text the formula screen shows: its text views and the rows of its lists. */
    public static String shown(CalcDetailActivity a) {
        StringBuilder out = new StringBuilder();
        List<View> views = new ArrayList<View>();
        collect(formulaFragment(a).getView(), views);
        for (View v : views) {
            if (v instanceof ListView) {
                ListAdapter ad = ((ListView) v).getAdapter();
                for (int i = 0; ad != null && i < ad.getCount(); i++) {
                    Object item = ad.getItem(i);
                    out.append(item instanceof ResultItem ? ((ResultItem) item).getText()
                            : item instanceof ConditionItem ? ((ConditionItem) item).getShow() : String.valueOf(item)).append('|');
                }
            } else if (v instanceof TextView && !(v instanceof EditText) && v.isShown()) {
                out.append(((TextView) v).getText()).append('|');
            }
        }
        return out.toString();
    }

    /** Works the screen and checks that it shows each expected text. */
    public static void assertScores(String className, String steps, String... expected) {
        String shown = shown(work(className, steps));
        for (String e : expected) {
            assertTrue(className + " shows \"" + e + "\" after " + steps + "; it shows: " + shown, shown.contains(e));
        }
    }

    private static int indexOfAny(String s, String chars) {
        for (int i = 0; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) {
                return i;
            }
        }
        throw new IllegalArgumentException(s);
    }
}
