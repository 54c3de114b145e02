/*
 * Shows a signs-and-symptoms list and a grade list, both backed by ResultListAdapter, with the
 * base class's singleChoiceListener attached to each. calculate turns the signs list's adapter
 * total into a Roman-numeral grade and shows it in the grade list's first item.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import java.util.List;

import unnamed.AppResources;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

/**
 * 序号36,NYHA心功能分级
 */
public class CALCU_036 extends CalcuBaseFragment {

    private CornerListView signsList;
    private CornerListView gradeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.calcu_036, container, false);
        view = initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        signsList = (CornerListView) view.findViewById(AppResources.Id.calcu_036_lv_signs_symptoms);
        signsList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(AppResources.Array.calcu_036_signs_symptoms_value, AppResources.Array.calcu_036_signs_symptoms_show)));
        gradeList = (CornerListView) view.findViewById(AppResources.Id.calcu_036_lv_grade);
        gradeList.setAdapter(new ResultListAdapter(getActivity(),
                createStringItems(AppResources.Array.calcu_036_grade_show, false, false)));
        return view;
    }

    private void bindListeners() {
        signsList.setOnItemClickListener(singleChoiceListener);
        gradeList.setOnItemClickListener(singleChoiceListener);
    }

    @Override
    protected void calculate() {
        long lvl = ((ResultListAdapter) signsList.getAdapter()).getTotal();
        String[] gradeShow = resources.getStringArray(AppResources.Array.calcu_036_grade_show);
        ResultListAdapter adapter = ((ResultListAdapter) gradeList.getAdapter());
        List<ResultItem> items = adapter.getItems();
        String lvlText = lvl == 4 ? "IV" : lvl == 3 ? "III" : lvl == 2 ? "II" : lvl == 1 ? "I" : "";
        // The prefix is reread from resources on every run, so repeated runs replace the numeral
        // rather than appending another. For example, a total of 3 gives gradeShow[0] + "III".
        items.get(0).setText(gradeShow[0] + lvlText);
        // The item's text is changed in place, so the adapter must be notified before the list
        // redraws it.
        adapter.notifyDataSetChanged();
    }
}
