/*
 * Shows a list of five scored conditions and a four-line result list, and turns the summed score
 * of the conditions into a grade with matching detail text. Condition rows come from buildItems,
 * or, when the inherited selected array is set, take their selectedIndex from it. Taps pass the
 * row list and position to the inherited listener. calculate reads every row's score and rewrites
 * the result rows in place through the adapter's own item list.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppResources;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_020 extends CalcuSelBaseFragment {
    /**
     * The same list object goes to the condition adapter, goes to the listener on each tap and is
     * summed by calculate, so replacing it would split those three apart.
     */
    ArrayList conditionItems;
    private CornerListView conditionList;
    private CornerListView resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initViews(inflater.inflate(AppResources.LayoutIds.calcu_020, container, false));
        initListeners();
        return rootView;
    }

    private View initViews(View rootView) {
        this.conditionList = (CornerListView) rootView.findViewById(AppResources.ViewIds.calcu_020_lv_condition);
        // With no saved selection the rows are built fresh; otherwise selected[i] is copied onto
        // row i, so selected must have no more entries than there are rows.
        if (this.selected == null) {
            this.conditionItems = buildItems();
        } else {
            for (int i = 0; i < this.selected.length; i++) {
                ((ConditionItem) this.conditionItems.get(i)).selectedIndex = this.selected[i];
            }
        }
        this.conditionList.setAdapter(new ConditionListAdapter(getActivity(), this.conditionItems));
        this.resultList = (CornerListView) rootView.findViewById(AppResources.ViewIds.calcu_020_lv_result);
        // Result rows start as the plain texts of the result array; calculate later builds new
        // texts from the same array.
        this.resultList.setAdapter(new ResultListAdapter(getActivity(), createStringItems(AppResources.ArrayRes.calcu_020_result_show, false, false)));
        // Needs the result adapter set just above; when selected is null calculate does nothing
        // and the plain texts stay shown.
        calculate();
        return rootView;
    }

    private void initListeners() {
        this.conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only forward the row list and the tapped position; no recalculation starts
                // here.
                CALCU_020.this.listener.onItemSelected(CALCU_020.this.conditionItems, position);
            }
        });
    }

    @Override
    protected ArrayList buildItems() {
        ArrayList items = new ArrayList();
        String[] items_text = this.resources.getStringArray(AppResources.ArrayRes.calcu_020_condition_content);
        // Each row pairs one label from the content array, taken by index 0 to 4, with its value
        // array and display-value array, so the content array needs at least five entries.
        items.add(createItem(items_text[0], AppResources.ArrayRes.calcu_020_condition_value_0, AppResources.ArrayRes.calcu_020_condition_view_value_0));
        items.add(createItem(items_text[1], AppResources.ArrayRes.calcu_020_condition_value_1, AppResources.ArrayRes.calcu_020_condition_view_value_1));
        items.add(createItem(items_text[2], AppResources.ArrayRes.calcu_020_condition_value_2, AppResources.ArrayRes.calcu_020_condition_view_value_2));
        items.add(createItem(items_text[3], AppResources.ArrayRes.calcu_020_condition_value_3, AppResources.ArrayRes.calcu_020_condition_view_value_3));
        items.add(createItem(items_text[4], AppResources.ArrayRes.calcu_020_condition_value_4, AppResources.ArrayRes.calcu_020_condition_view_value_4));
        return items;
    }

    @Override
    protected void calculate() {
        if (this.selected != null) {
            int result = 0;
            // Sums the score of every row; for example, scores 2, 1, 3, 0 and 1 give 7.
            Iterator it = this.conditionItems.iterator();
            while (it.hasNext()) {
                ConditionItem item = (ConditionItem) it.next();
                result += item.getScore();
            }
            // The texts are read again from resources on each call, and the appends below go onto
            // that array, not onto the texts already shown.
            String[] result_show = this.resources.getStringArray(AppResources.ArrayRes.calcu_020_result_show);
            // The three ranges cover every int (below 7, 7 to 9, and 10 or more), so exactly one
            // branch runs; the sum 7 from the example above takes the B branch.
            if (result < 7) {
                result_show[0] = result_show[0] + result;
                result_show[1] = result_show[1] + "A";
                result_show[2] = result_show[2] + "15-20 年";
                result_show[3] = result_show[3] + "10%";
            }
            if (result > 6 && result < 10) {
                result_show[0] = result_show[0] + result;
                result_show[1] = result_show[1] + "B";
                // Unlike the other branches, this one replaces the third line instead of appending
                // to it.
                result_show[2] = "进行移植评价的适应证";
                result_show[3] = result_show[3] + "30%";
            }
            if (result > 9) {
                result_show[0] = result_show[0] + result;
                result_show[1] = result_show[1] + "C";
                result_show[2] = result_show[2] + "1-3 年";
                result_show[3] = result_show[3] + "82%";
            }
            // Rows 0 to 3 of the adapter's item list are rewritten, matching the four texts built
            // above, and then notifyDataSetChanged redraws them.
            ResultListAdapter resultListAdapter = (ResultListAdapter) this.resultList.getAdapter();
            List<ResultItem> show_list = resultListAdapter.getItems();
            ((ResultItem) show_list.get(0)).setText(result_show[0]);
            ((ResultItem) show_list.get(1)).setText(result_show[1]);
            ((ResultItem) show_list.get(2)).setText(result_show[2]);
            ((ResultItem) show_list.get(3)).setText(result_show[3]);
            resultListAdapter.notifyDataSetChanged();
        }
    }
}
