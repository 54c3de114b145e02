/*
 * Shows a list of seven scored conditions and a one-row result whose text is a base string
 * followed by the total score. On first creation the conditions are built from resource arrays.
 * When saved choices exist in selected, they are copied into the existing items instead. Taps on a
 * row go through the item-click listener to the base class's listener. calculate() sums the item
 * scores only when selected is non-null, then updates the first result row in place.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;

import unnamed.AppResources.ArrayRes;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

/**
 * 计算公式 - 按所选条件累计得分
 */
public class CALCU_088 extends CalcuSelBaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bindViews(inflater.inflate(LayoutIds.calcu_088,container,false));
        bindListeners();
        return view;
    }
    
    private CornerListView conditionList;
    private CornerListView resultList;
    
    private View bindViews(View view) {
        conditionList = (CornerListView) view.findViewById(ViewIds.lv_condition);
        
        // Items are built only when no saved choices exist; otherwise the existing conditions list
        // must hold at least as many items as selected has entries, each receiving the saved index
        // at the same position.
        if (selected==null) {
            conditions = buildItems();
        } else {
            for (int i = 0; i < selected.length; i++) {
                ((ConditionItem) conditions.get(i)).selectedIndex = selected[i];
            }
        }
        conditionList.setAdapter(new ConditionListAdapter(getActivity(), conditions));
        
        resultList = (CornerListView) view.findViewById(ViewIds.lv_result);
        resultList.setAdapter(new ResultListAdapter(getActivity(),
                createStringItems(ArrayRes.calcu_088_result_show,false,false)));
        // Runs after the result adapter is set, because calculate() reads the first item from that
        // adapter.
        calculate();
        
        return view;
    }
    
    private void bindListeners() {
        conditionList.setOnItemClickListener(new CALCU_088$1(this));
    }
    
    @Override
    protected void calculate() {
        if(selected!=null){
            int score = 0;
            // Example: item scores 1, 0 and 2 sum to 3.
            for (ConditionItem item : (ArrayList<ConditionItem>) conditions) {
                score += item.getScore();
            }
            // The array is re-read on every call, so the score is appended to the unchanged base
            // text and not to a previously shown total.
            String[] resultValues = resources.getStringArray(ArrayRes.calcu_088_result_show);
            // A total of zero or less leaves the base text without a number.
            if(score>0){
                resultValues[0] += score;
            }
            ResultListAdapter adapter = (ResultListAdapter)resultList.getAdapter();
            // Changes the existing first result item and notifies the adapter, so the list redraws
            // with the new text.
            ResultItem item = (ResultItem)adapter.getItems().get(0);
            item.setText(resultValues[0]);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected ArrayList buildItems() {
        ArrayList items = new ArrayList();
        String[] titles = resources.getStringArray(ArrayRes.calcu_088_condition_content);
        items.add(createItem(titles[0],ArrayRes.calcu_088_condition_value_0,ArrayRes.calcu_088_condition_view_value_0));
        items.add(createItem(titles[1],ArrayRes.calcu_088_condition_value_1,ArrayRes.calcu_088_condition_view_value_1));
        items.add(createItem(titles[2],ArrayRes.calcu_088_condition_value_2,ArrayRes.calcu_088_condition_view_value_2));
        items.add(createItem(titles[3],ArrayRes.calcu_088_condition_value_3,ArrayRes.calcu_088_condition_view_value_3));
        items.add(createItem(titles[4],ArrayRes.calcu_088_condition_value_4,ArrayRes.calcu_088_condition_view_value_4));
        items.add(createItem(titles[5],ArrayRes.calcu_088_condition_value_5,ArrayRes.calcu_088_condition_view_value_5));
        items.add(createItem(titles[6],ArrayRes.calcu_088_condition_value_6,ArrayRes.calcu_088_condition_view_value_6));
        return items;
    }
    
    ArrayList conditions;
    
}
