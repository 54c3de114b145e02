/*
 * Scores a five-condition checklist and shows the total in a result list. Each condition is a
 * ConditionItem whose selected option carries a score. Item clicks are forwarded to the inherited
 * listener along with the whole list. calculate reads the items' scores by position, so the order
 * in buildItems defines the formula. When selected is non-null, initViews writes each saved option
 * index back into the existing conditions list instead of rebuilding it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;

import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.R;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

/**
 * 根据所选条件计算总分.
 */
public class CALCU_046 extends CalcuSelBaseFragment {

    /**
     * Raw list of ConditionItem objects, indexed 0 to 4 in the order buildItems adds them; both
     * calculate and the click listener rely on that order.
     */
    ArrayList conditions;

    private CornerListView lv_condition, lv_result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calcu_046, container, false);
        initViews(view);
        bindListeners();

        return view;
    }

    private View initViews(View view) {

        lv_condition = (CornerListView) view.findViewById(R.id.calcu_046_lv_condition);
        // With no saved selection a fresh list is built; otherwise the existing list must already
        // hold at least selected.length items, and each item gets its saved option index back.
        if (selected == null) {
            conditions = buildItems();
        } else {
            for (int i = 0; i < selected.length; i++) {
                ((ConditionItem) conditions.get(i)).selectedIndex = selected[i];
            }
        }
        lv_condition.setAdapter(new ConditionListAdapter(getActivity(), conditions));


        lv_result = (CornerListView) view.findViewById(R.id.calcu_046_lv_result);
        // The result rows come from the same string array that calculate reads later; calculate
        // replaces the text of row 0 with the score.
        lv_result.setAdapter(new ResultListAdapter(getActivity(),
                createStringItems(R.array.calcu_046_result_show, false, false)));

        // Runs once so a restored selection shows its score at once; it does nothing while
        // selected is null.
        calculate();
        return view;
    }

    private void bindListeners() {
        lv_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the full list and the tapped index to the inherited listener, which
                // handles choosing an option.
                listener.onItemSelected(conditions, position);
            }
        });
    }

    @Override
    protected ArrayList buildItems() {

        ArrayList items = new ArrayList<>();

        // Labels are taken by index 0 to 4, so this array needs at least five entries.
        String[] condition_items = resources.getStringArray(R.array.calcu_046_condition_content);

        // 加载条件
        items.add(createItem(condition_items[0], R.array.calcu_046_condition_value_0,
                R.array.calcu_046_condition_view_value_0));
        items.add(createItem(condition_items[1], R.array.calcu_046_condition_value_1,
                R.array.calcu_046_condition_view_value_1));
        items.add(createItem(condition_items[2], R.array.calcu_046_condition_value_2,
                R.array.calcu_046_condition_view_value_2));
        items.add(createItem(condition_items[3], R.array.calcu_046_condition_value_3,
                R.array.calcu_046_condition_view_value_3));
        items.add(createItem(condition_items[4], R.array.calcu_046_condition_value_4,
                R.array.calcu_046_condition_view_value_4));
        return items;
    }

    @Override
    protected void calculate() {

        if (selected != null) {
            int akiScore = 0;
            ResultListAdapter adapter = (ResultListAdapter) lv_result.getAdapter();

            // 第一项条件决定第二项分值的倍数
            int m = ((ConditionItem) conditions.get(0)).getScore() == 0 ? 1 : 2;
            akiScore += ((ConditionItem) conditions.get(1)).getScore() * m;
            // Conditions 2 to 4 add their scores without weighting; with the example above and
            // each of them scoring 1, the total is 5 or 7.
            for (int i = 2; i < 5; i++) {
                akiScore += ((ConditionItem) conditions.get(i)).getScore();
            }

            // Reloaded from resources on each run so the score is appended to the base text, not
            // to an earlier result.
            String[] resultShow = resources.getStringArray(R.array.calcu_046_result_show);

            // A total of zero shows the base text alone, with no number appended.
            if (akiScore > 0) {
                resultShow[0] = resultShow[0] + akiScore;
            }

            ((ResultItem) adapter.getItems().get(0)).setText(resultShow[0]);
            // Needed so the list redraws after the item's text was changed in place.
            adapter.notifyDataSetChanged();
        }
    }
}
