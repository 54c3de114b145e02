/*
 * Builds a list of fifteen condition items from string-array resources and shows it alongside a
 * result list and a note list. The total of the items' scores goes into the first result row. A
 * row click changes nothing here; it hands the condition list and the position to the inherited
 * listener. When initView runs with the inherited selected array set, its entries are copied onto
 * the existing items' selectedIndex before the adapter is created, and calculate sums the item
 * scores. When selected is null, the items are built fresh and calculate changes nothing.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;

import unnamed.AppResources.ArrayRes;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_053 extends CalcuSelBaseFragment {

    /**
     * 评估条件内容
     */
    private CornerListView conditionList;

    /**
     * 结果内容
     */
    private CornerListView resultList;

    /**
     * 说明内容
     */
    private CornerListView noteList;


    /**
     * Condition items kept across view recreation; the restore branch of initView writes into this
     * list, so it must already hold at least selected.length items from an earlier buildItems
     * call.
     */
    ArrayList conditions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.calcu_053, container, false);
        View view = initView(v);
        setListeners();
        return view;
    }

    private View initView(View view) {
        //条件选项列表
        conditionList = (CornerListView) view.findViewById(ViewIds.calcu_053_lv_condition);
        // With no saved selection, fresh items are built; otherwise the earlier items are reused
        // and each gets the index stored at the same position in selected.
        if (selected == null) {
            conditions = buildItems();
        } else {
            for (int i = 0; i < selected.length; i++) {
                ((ConditionItem) conditions.get(i)).selectedIndex = selected[i];
            }
        }

        conditionList.setAdapter(new ConditionListAdapter(getActivity(), conditions));

        //结果列表
        resultList = (CornerListView) view.findViewById(ViewIds.calcu_053_lv_result);
        // Result and note rows come straight from their string arrays; calculate later rewrites
        // only the first result row.
        resultList.setAdapter(new ResultListAdapter(getActivity(), createStringItems(ArrayRes.calcu_053_result_show, false, false)));

        //说明列表
        noteList = (CornerListView) view.findViewById(ViewIds.calcu_053_lv_note);
        noteList.setAdapter(new ResultListAdapter(getActivity(), createStringItems(ArrayRes.calcu_053_note_show, false, false)));
        // Has an effect only when selected is non-null.
        calculate();
        return view;
    }

    private void setListeners() {
        conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list and the clicked position go to the inherited listener; no item or score
                // is changed in this handler.
                listener.onItemSelected(conditions, position);
            }
        });
    }

    @Override
    protected ArrayList buildItems() {
        ArrayList items = new ArrayList<>();
        // Each item pairs the title at the same index with its own value and view-value arrays, so
        // the content array needs at least 15 entries or indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] title = resources.getStringArray(ArrayRes.calcu_053_condition_content);
        items.add(createItem(title[0], ArrayRes.calcu_053_condition_value_0, ArrayRes.calcu_053_condition_view_value_0));
        items.add(createItem(title[1], ArrayRes.calcu_053_condition_value_1, ArrayRes.calcu_053_condition_view_value_1));
        items.add(createItem(title[2], ArrayRes.calcu_053_condition_value_2, ArrayRes.calcu_053_condition_view_value_2));
        items.add(createItem(title[3], ArrayRes.calcu_053_condition_value_3, ArrayRes.calcu_053_condition_view_value_3));
        items.add(createItem(title[4], ArrayRes.calcu_053_condition_value_4, ArrayRes.calcu_053_condition_view_value_4));
        items.add(createItem(title[5], ArrayRes.calcu_053_condition_value_5, ArrayRes.calcu_053_condition_view_value_5));
        items.add(createItem(title[6], ArrayRes.calcu_053_condition_value_6, ArrayRes.calcu_053_condition_view_value_6));
        items.add(createItem(title[7], ArrayRes.calcu_053_condition_value_7, ArrayRes.calcu_053_condition_view_value_7));
        items.add(createItem(title[8], ArrayRes.calcu_053_condition_value_8, ArrayRes.calcu_053_condition_view_value_8));
        items.add(createItem(title[9], ArrayRes.calcu_053_condition_value_9, ArrayRes.calcu_053_condition_view_value_9));
        items.add(createItem(title[10], ArrayRes.calcu_053_condition_value_10, ArrayRes.calcu_053_condition_view_value_10));
        items.add(createItem(title[11], ArrayRes.calcu_053_condition_value_11, ArrayRes.calcu_053_condition_view_value_11));
        items.add(createItem(title[12], ArrayRes.calcu_053_condition_value_12, ArrayRes.calcu_053_condition_view_value_12));
        items.add(createItem(title[13], ArrayRes.calcu_053_condition_value_13, ArrayRes.calcu_053_condition_view_value_13));
        items.add(createItem(title[14], ArrayRes.calcu_053_condition_value_14, ArrayRes.calcu_053_condition_view_value_14));

        return items;
    }

    @Override
    protected void calculate() {
        int valueTmp = 0;
        // Skipped when nothing has been selected, which leaves the first result row as its
        // resource text.
        if (selected != null) {
            for (ConditionItem conditionsItem : (ArrayList<ConditionItem>) conditions) {
                // The total is the sum of each item's getScore(); e.g. three items scoring 1, 2
                // and 0 with the rest at 0 give 3.
                valueTmp += conditionsItem.getScore();
            }

            String[] result = resources.getStringArray(ArrayRes.calcu_053_result_show);
            // String concatenation appends the total to the first entry, so a total of 3 turns
            // that entry into its text followed by 3.
            result[0] += valueTmp;

            ResultListAdapter adapter = (ResultListAdapter) resultList.getAdapter();
            ((ResultItem) adapter.getItems().get(0)).setText(result[0]);
            // Needed so the list redraws the row whose text was changed in place.
            adapter.notifyDataSetChanged();
        }
    }
}
