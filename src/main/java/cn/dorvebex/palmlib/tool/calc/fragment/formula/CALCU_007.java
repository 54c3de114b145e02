/*
 * Builds a points checklist from four lists. Three lists come from value and label resource
 * arrays; the fourth shows the result rows. Every list shares the inherited multiChoiceListener.
 * calculate adds the totals of all four adapters and maps the sum to one of four category strings.
 * It then writes the score and the category into the first two rows of the scores list.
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

public class CALCU_007 extends CalcuBaseFragment {
    private CornerListView signList, symptomsList, laboratoryList, scoresList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局文件
        View view = inflater.inflate(AppResources.LayoutIds.calcu_007, container, false);
        // 初始化组件
        view = initViews(view);
        // 绑定监听器
        bindListeners();
        return view;
    }

    private View initViews(View v) {
        // 列表
        signList = (CornerListView) v.findViewById(AppResources.ViewIds.calcu_007_lv_sign);
        signList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(AppResources.ArrayRes.calcu_007_sign_value,
                        AppResources.ArrayRes.calcu_007_sign_show)));

        symptomsList = (CornerListView) v.findViewById(AppResources.ViewIds.calcu_007_lv_symptoms);
        symptomsList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(AppResources.ArrayRes.calcu_007_symptoms_value,
                        AppResources.ArrayRes.calcu_007_symptoms_show)));

        laboratoryList = (CornerListView) v.findViewById(AppResources.ViewIds.calcu_007_lv_laboratory_values);
        laboratoryList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(AppResources.ArrayRes.calcu_007_laboratory_values_value,
                        AppResources.ArrayRes.calcu_007_laboratory_values_show)));

        scoresList = (CornerListView) v.findViewById(AppResources.ViewIds.calcu_007_lv_scores);

        // This list only displays results, and calculate overwrites its first two items. Its
        // getTotal is still included in the sum.
        scoresList.setAdapter(new ResultListAdapter(getActivity(),
                createStringItems(AppResources.ArrayRes.calcu_007_scores_show,
                        false, false)));
        return v;
    }

    private void bindListeners() {
        signList.setOnItemClickListener(multiChoiceListener);
        symptomsList.setOnItemClickListener(multiChoiceListener);
        laboratoryList.setOnItemClickListener(multiChoiceListener);
        scoresList.setOnItemClickListener(multiChoiceListener);
    }

    @Override
    protected void calculate() {
        // The sum is a long across all four adapters, so points from every list count equally.
        long score = ((ResultListAdapter) signList.getAdapter()).getTotal()
                + ((ResultListAdapter) symptomsList.getAdapter()).getTotal()
                + ((ResultListAdapter) laboratoryList.getAdapter()).getTotal()
                + ((ResultListAdapter) scoresList.getAdapter()).getTotal();

        String[] result = resources
                .getStringArray(AppResources.ArrayRes.calcu_007_scores_show);
        ResultListAdapter adapter = (ResultListAdapter) scoresList
                .getAdapter();

        List<ResultItem> items = adapter.getItems();

        String result2 = "";
        // The four ranges do not overlap: above 8 gives definite, 7–8 probable, 5–6 possible, and
        // below 5 unlikely. A sum of 7, for instance, passes only the second test and yields
        // probable.
        if (score > 8) {
            result2 = resources.getString(AppResources.string.calcu_007_definite);
        }
        if (score > 6 && score < 9) {
            result2 = resources.getString(AppResources.string.calcu_007_probable);
        }
        if (score > 4 && score < 7) {
            result2 = resources.getString(AppResources.string.calcu_007_possible);
        }
        if (score < 5) {
            result2 = resources.getString(AppResources.string.calcu_007_unlikely);
        }

        // Row 0 gets its resource label with the numeric score appended. Row 1 gets only the
        // category text, replacing its original label. Both rows must already exist in the
        // adapter.
        items.get(0).setText(result[0] + score);
        items.get(1).setText(result2);

        adapter.notifyDataSetChanged();
    }
}
