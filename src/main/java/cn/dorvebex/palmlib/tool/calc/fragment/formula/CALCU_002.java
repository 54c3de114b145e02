/*
 * Fragment score calculator built from five single-choice lists and a result list. bindViews fills
 * each choice list from a pair of value and display arrays, and fills the result list from display
 * strings only. setListeners gives every choice list the base class's singleChoiceListener.
 * calculate adds up each choice adapter's getTotal, picks a risk band from the sum, and writes the
 * score plus three percentage strings into the first four result rows.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import java.util.List;

import unnamed.R;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_002 extends CalcuBaseFragment {

    /**
     * Each of the five choice lists contributes one subtotal; calculate only writes to resultList
     * and never reads a score from it.
     */
    private CornerListView ageList, iebpList, weakList, tsatList, mellitusList, resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calcu_002, container, false);
        bindViews(v);
        setListeners();
        return v;
    }

    private View bindViews(View v) {
        ageList = (CornerListView) v.findViewById(R.id.lv_age);
        ageList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(R.array.calcu_002_age_value, R.array.calcu_002_age_show)));
        iebpList = (CornerListView) v.findViewById(R.id.lv_iebp);
        iebpList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(R.array.calcu_002_iebp_value, R.array.calcu_002_iebp_show)));
        weakList = (CornerListView) v.findViewById(R.id.lv_weak);
        weakList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(R.array.calcu_002_weak_value, R.array.calcu_002_weak_show)));
        tsatList = (CornerListView) v.findViewById(R.id.lv_tsat);
        tsatList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(R.array.calcu_002_tsat_value, R.array.calcu_002_tsat_show)));
        mellitusList = (CornerListView) v.findViewById(R.id.lv_mellitus);
        mellitusList.setAdapter(new ResultListAdapter(getActivity(),
                createItems(R.array.calcu_002_mellitus_value, R.array.calcu_002_mellitus_show)));
        resultList = (CornerListView) v.findViewById(R.id.lv_result);
        // The result rows start as the plain display strings; calculate later replaces each row's
        // text with its string followed by a value, so the array needs at least four entries or
        // items.get fails.
        resultList.setAdapter(new ResultListAdapter(getActivity(),
                createStringItems(R.array.calcu_002_result_show, false, false)));
        return v;
    }

    private void setListeners() {
        // resultList gets no click listener, so tapping a result row changes nothing.
        ageList.setOnItemClickListener(singleChoiceListener);
        iebpList.setOnItemClickListener(singleChoiceListener);
        weakList.setOnItemClickListener(singleChoiceListener);
        tsatList.setOnItemClickListener(singleChoiceListener);
        mellitusList.setOnItemClickListener(singleChoiceListener);
    }

    /**
     * Calculations
     */
    @Override
    protected void calculate() {
        ResultListAdapter ageAdapter = (ResultListAdapter) ageList.getAdapter();
        ResultListAdapter iebpAdapter = (ResultListAdapter) iebpList.getAdapter();
        ResultListAdapter weakAdapter = (ResultListAdapter) weakList.getAdapter();
        ResultListAdapter tsatAdapter = (ResultListAdapter) tsatList.getAdapter();
        ResultListAdapter mellitusAdapter = (ResultListAdapter) mellitusList.getAdapter();

        // getTotal gives each list's part of the score, and the five parts are added without
        // weighting.
        long age = ageAdapter.getTotal();
        long iebp = iebpAdapter.getTotal();
        long weak = weakAdapter.getTotal();
        long tsat = tsatAdapter.getTotal();
        long mellitus = mellitusAdapter.getTotal();

        long totalScore = age + iebp + weak + tsat + mellitus;
        String[] result_show = resources.getStringArray(R.array.calcu_002_result_show);
        String risk_4 = "";
        String risk_5 = "";
        String risk_6 = "";

        // The ranges below 4, 4 to 5, and above 5 cover every long exactly once, so one set of
        // strings is always chosen, and a negative sum falls in the lowest band. Example: a total
        // of 5 picks 4.1%, 5.9% and 9.8%.
        if (totalScore < 4) {
            risk_4 = "1.0%";
            risk_5 = "1.2%";
            risk_6 = "3.1%";
        }

        if (totalScore > 3 && totalScore < 6) {
            risk_4 = "4.1%";
            risk_5 = "5.9%";
            risk_6 = "9.8%";
        }

        if (totalScore > 5) {
            risk_4 = "8.1%";
            risk_5 = "11.7%";
            risk_6 = "17.8%";
        }

        ResultListAdapter adapter = (ResultListAdapter) resultList.getAdapter();
        List<ResultItem> items = adapter.getItems();
        // The rows are edited in place and notifyDataSetChanged redraws them; row 0 gets the
        // numeric score and rows 1 to 3 get the band's percentages.
        items.get(0).setText(result_show[0] + totalScore);
        items.get(1).setText(result_show[1] + risk_4);
        items.get(2).setText(result_show[2] + risk_5);
        items.get(3).setText(result_show[3] + risk_6);
        adapter.notifyDataSetChanged();
    }

}
