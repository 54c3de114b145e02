/*
 * Scores a five-item condition checklist by adding the score of every item. The item list is built
 * from resource arrays on first creation, or the inherited selected indices are copied onto its
 * items. Row clicks go to the inherited listener. calculate writes the sum into the first result
 * row, and only does so once selected is non-null.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_010 extends CalcuSelBaseFragment {
    private CornerListView conditionList;
    private CornerListView resultList;
    /**
     * Raw list of ConditionItem objects, shared by the condition adapter, the click handler and
     * calculate.
     */
    ArrayList conditions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 加载布局文件
        View view = inflater.inflate(AppResources.LayoutIds.calcu_010, container,
                false);
        // 初始化组件
        view = initViews(view);
        // 绑定监听器
        bindListeners();
        return view;
    }

    private View initViews(View v) {
        // 条件列表
        conditionList = (CornerListView) v
                .findViewById(AppResources.ViewIds.lv_condition);
        // Without selected indices, a fresh list is built. Otherwise each stored index is set on
        // the item at the same position, so selected must not be longer than the list.
        if (selected == null) {
            conditions = buildItems();
        } else {
            for (int i = 0; i < selected.length; i++) {
                ConditionItem item = (ConditionItem) conditions.get(i);
                item.selectedIndex = selected[i];
            }
        }
        conditionList.setAdapter(new ConditionListAdapter(getActivity(),
                conditions));
        // 结果列表
        resultList = (CornerListView) v.findViewById(AppResources.ViewIds.lv_result);
        resultList.setAdapter(new ResultListAdapter(getActivity(),
                createStringItems(AppResources.ArrayRes.calcu_010_result_show, false,
                        false)));
        // Called once during setup so that restored selections show a score straight away.
        calculate();
        return v;
    }

    private void bindListeners() {
        conditionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Selection handling goes to the inherited listener along with the whole list and
                // the tapped position.
                listener.onItemSelected(conditions, position);
            }
        });
    }

    @Override
    protected void calculate() {
        // Before any selection exists, the result row keeps its resource label unchanged.
        if (selected != null) {
            int score = 0;
            // Every item counts equally. For example, scores 1, 0, 2, 0, 1 give a total of 4.
            for (ConditionItem item : (ArrayList<ConditionItem>) conditions) {
                score = item.getScore() + score;
            }
            String[] resultContent = resources
                    .getStringArray(AppResources.ArrayRes.calcu_010_result_show);
            // The total is appended to the label only when it is positive. A sum of 0 leaves the
            // bare label, with no number shown.
            if (score > 0) {
                resultContent[0] = resultContent[0] + score;
            }

            ResultListAdapter adapter = (ResultListAdapter) resultList
                    .getAdapter();
            List items = adapter.getItems();
            ((ResultItem) items.get(0)).setText(resultContent[0]);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ArrayList buildItems() {
        // Item n pairs label conditionContent[n] with the value_n / view_value_n arrays, for n = 0
        // to 4.
        ArrayList items = new ArrayList();
        String[] conditionContent = resources
                .getStringArray(AppResources.ArrayRes.calcu_010_condition_content);
        items.add(createItem(conditionContent[0],
                AppResources.ArrayRes.calcu_010_condition_value_0,
                AppResources.ArrayRes.calcu_010_condition_view_value_0));
        items.add(createItem(conditionContent[1],
                AppResources.ArrayRes.calcu_010_condition_value_1,
                AppResources.ArrayRes.calcu_010_condition_view_value_1));
        items.add(createItem(conditionContent[2],
                AppResources.ArrayRes.calcu_010_condition_value_2,
                AppResources.ArrayRes.calcu_010_condition_view_value_2));
        items.add(createItem(conditionContent[3],
                AppResources.ArrayRes.calcu_010_condition_value_3,
                AppResources.ArrayRes.calcu_010_condition_view_value_3));
        items.add(createItem(conditionContent[4],
                AppResources.ArrayRes.calcu_010_condition_value_4,
                AppResources.ArrayRes.calcu_010_condition_view_value_4));
        return items;
    }
}
