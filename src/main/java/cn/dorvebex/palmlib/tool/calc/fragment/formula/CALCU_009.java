/*
 * Scores a seventeen-item condition checklist and shows a total, a percentage looked up from that
 * total, and a second sum. The condition list is built once from resource arrays, or its items are
 * given the inherited selected indices when those exist. Row clicks go to the inherited listener.
 * calculate reads scores by fixed index, so the item order set up in buildItems is part of the
 * scoring rules. Results appear only after selected is non-null.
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

public class CALCU_009 extends CalcuSelBaseFragment {
    private CornerListView conditionList;
    private CornerListView resultList;
    /**
     * Raw list of ConditionItem objects, used by index in calculate. Positions 0–16 must line up
     * with buildItems' order.
     */
    ArrayList conditions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局文件
        View view = inflater.inflate(AppResources.LayoutIds.calcu_009, container, false);
        // 初始化组件
        view = initViews(view);
        // 绑定监听器
        bindListeners();
        return view;
    }

    private View initViews(View v) {
        // 条件列表
        conditionList = (CornerListView) v.findViewById(AppResources.ViewIds.calcu_009_lv_condition);
        // With no selected indices, a fresh item list is built. Otherwise each stored index is
        // copied onto the existing item at the same position.
        if (selected == null) {
            conditions = buildItems();
        } else {
            for (int i = 0; i < selected.length; i++) {
                ConditionItem item = (ConditionItem) conditions.get(i);
                item.selectedIndex = selected[i];
            }
        }
        conditionList.setAdapter(new ConditionListAdapter(getActivity(), conditions));
        // 结果列表
        resultList = (CornerListView) v.findViewById(AppResources.ViewIds.calcu_009_lv_result);
        resultList.setAdapter(new ResultListAdapter(getActivity(),
                createStringItems(AppResources.ArrayRes.calcu_009_result_show,
                        false, false)));
        // Computes once during setup so that restored selections show their results as soon as the
        // view appears.
        calculate();
        return v;
    }

    private void bindListeners() {
        conditionList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Passes the whole list and the tapped position to the inherited listener
                        // instead of changing the item here.
                        listener.onItemSelected(conditions, position);
                    }
                });
    }

    @Override
    protected ArrayList buildItems() {
        // Item n takes label conditionContent[n] and the value_n / view_value_n array pair. That
        // gives 17 items at indices 0–16, and calculate relies on that order.
        ArrayList items = new ArrayList();
        String[] conditionContent = resources
                .getStringArray(AppResources.ArrayRes.calcu_009_condition_content);
        items.add(createItem(conditionContent[0],
                AppResources.ArrayRes.calcu_009_condition_value_0,
                AppResources.ArrayRes.calcu_009_condition_view_value_0));
        items.add(createItem(conditionContent[1],
                AppResources.ArrayRes.calcu_009_condition_value_1,
                AppResources.ArrayRes.calcu_009_condition_view_value_1));
        items.add(createItem(conditionContent[2],
                AppResources.ArrayRes.calcu_009_condition_value_2,
                AppResources.ArrayRes.calcu_009_condition_view_value_2));
        items.add(createItem(conditionContent[3],
                AppResources.ArrayRes.calcu_009_condition_value_3,
                AppResources.ArrayRes.calcu_009_condition_view_value_3));
        items.add(createItem(conditionContent[4],
                AppResources.ArrayRes.calcu_009_condition_value_4,
                AppResources.ArrayRes.calcu_009_condition_view_value_4));
        items.add(createItem(conditionContent[5],
                AppResources.ArrayRes.calcu_009_condition_value_5,
                AppResources.ArrayRes.calcu_009_condition_view_value_5));
        items.add(createItem(conditionContent[6],
                AppResources.ArrayRes.calcu_009_condition_value_6,
                AppResources.ArrayRes.calcu_009_condition_view_value_6));
        items.add(createItem(conditionContent[7],
                AppResources.ArrayRes.calcu_009_condition_value_7,
                AppResources.ArrayRes.calcu_009_condition_view_value_7));
        items.add(createItem(conditionContent[8],
                AppResources.ArrayRes.calcu_009_condition_value_8,
                AppResources.ArrayRes.calcu_009_condition_view_value_8));
        items.add(createItem(conditionContent[9],
                AppResources.ArrayRes.calcu_009_condition_value_9,
                AppResources.ArrayRes.calcu_009_condition_view_value_9));
        items.add(createItem(conditionContent[10],
                AppResources.ArrayRes.calcu_009_condition_value_10,
                AppResources.ArrayRes.calcu_009_condition_view_value_10));
        items.add(createItem(conditionContent[11],
                AppResources.ArrayRes.calcu_009_condition_value_11,
                AppResources.ArrayRes.calcu_009_condition_view_value_11));
        items.add(createItem(conditionContent[12],
                AppResources.ArrayRes.calcu_009_condition_value_12,
                AppResources.ArrayRes.calcu_009_condition_view_value_12));
        items.add(createItem(conditionContent[13],
                AppResources.ArrayRes.calcu_009_condition_value_13,
                AppResources.ArrayRes.calcu_009_condition_view_value_13));
        items.add(createItem(conditionContent[14],
                AppResources.ArrayRes.calcu_009_condition_value_14,
                AppResources.ArrayRes.calcu_009_condition_view_value_14));
        items.add(createItem(conditionContent[15],
                AppResources.ArrayRes.calcu_009_condition_value_15,
                AppResources.ArrayRes.calcu_009_condition_view_value_15));
        items.add(createItem(conditionContent[16],
                AppResources.ArrayRes.calcu_009_condition_value_16,
                AppResources.ArrayRes.calcu_009_condition_view_value_16));

        return items;
    }

    @Override
    protected void calculate() {
        int totalAPACHE_II_score = 0, totalBISOS = 0, totalChuXian = 0,
                totalHuxi = 0, totalXuXing, score = 0;
        String probability = "";

        // Item 13 is added before the selected check. Without selections nothing else runs and the
        // result rows keep their resource labels.
        totalBISOS = totalBISOS + ((ConditionItem) conditions.get(13)).getScore();
        if (selected != null) {
            // totalChuXian adds up items 14, 15 and 16. Its sum is shown on its own in result row
            // 2.
            for (int i = 14; i < 17; i++) {
                totalChuXian = totalChuXian
                        + ((ConditionItem) conditions.get(i)).getScore();
            }
            // That sum counts inversely toward totalBISOS: a sum of 15 adds 0, and a sum of 10
            // adds 5.
            totalBISOS = totalBISOS + (15 - totalChuXian);

            totalBISOS = totalBISOS + ((ConditionItem) conditions.get(12)).getScore();
            totalBISOS = totalBISOS + ((ConditionItem) conditions.get(11)).getScore();

            // Item 10 (totalXuXing) only adds points through a lookup keyed on item 1 (totalHuxi).
            // Pairs outside totalHuxi 0–1 and totalXuXing 0–4 add nothing.
            totalXuXing = ((ConditionItem) conditions.get(10)).getScore();
            totalHuxi = ((ConditionItem) conditions.get(1)).getScore();
            // With totalHuxi 1, totalXuXing 0..4 adds 8, 6, 4, 0 and 2.
            if (totalHuxi == 1) {
                if (totalXuXing == 0) {
                    totalBISOS = totalBISOS + 8;
                }
                if (totalXuXing == 1) {
                    totalBISOS = totalBISOS + 6;
                }
                if (totalXuXing == 2) {
                    totalBISOS = totalBISOS + 4;
                }
                if (totalXuXing == 3) {
                    totalBISOS = totalBISOS + 0;
                }
                if (totalXuXing == 4) {
                    totalBISOS = totalBISOS + 2;
                }
            }
            // With totalHuxi 0, the same totalXuXing values add 4, 3, 2, 0 and 2.
            if (totalHuxi == 0) {
                if (totalXuXing == 0) {
                    totalBISOS = totalBISOS + 4;
                }
                if (totalXuXing == 1) {
                    totalBISOS = totalBISOS + 3;
                }
                if (totalXuXing == 2) {
                    totalBISOS = totalBISOS + 2;
                }
                if (totalXuXing == 3) {
                    totalBISOS = totalBISOS + 0;
                }
                if (totalXuXing == 4) {
                    totalBISOS = totalBISOS + 2;
                }
            }

            // Items 9, 8, 7, 5, 3 and 2 add their scores directly. Together with 11–13 and the
            // inverted 14–16 sum, they make up totalBISOS.
            totalBISOS = totalBISOS + ((ConditionItem) conditions.get(9)).getScore();
            totalBISOS = totalBISOS + ((ConditionItem) conditions.get(8)).getScore();
            totalBISOS = totalBISOS + ((ConditionItem) conditions.get(7)).getScore();
            totalBISOS = totalBISOS + ((ConditionItem) conditions.get(5)).getScore();
            totalBISOS = totalBISOS + ((ConditionItem) conditions.get(3)).getScore();
            totalBISOS = totalBISOS + ((ConditionItem) conditions.get(2)).getScore();

            // Item 0's raw score is kept in score because it also chooses which probability table
            // is used below.
            score = ((ConditionItem) conditions.get(0)).getScore();
            // A raw score of 6 counts as 5 toward the total, and every other value counts as it
            // stands. Items 6 and 4 are then added along with totalBISOS.
            totalAPACHE_II_score = (score == 6 ? score - 1 : score);
            totalAPACHE_II_score = totalAPACHE_II_score + totalBISOS;
            totalAPACHE_II_score = totalAPACHE_II_score + ((ConditionItem) conditions.get(6)).getScore();
            totalAPACHE_II_score = totalAPACHE_II_score + ((ConditionItem) conditions.get(4)).getScore();

            // 评分与死亡率对应表
            if (score == 6 || score == 2) {
                // This table applies when item 0's raw score is 6 or 2. It uses bands of five:
                // 0–4, 5–9 and so on. For example, a total of 12 falls in 10–14 and gives "6% ". A
                // negative total matches no band and leaves probability empty.
                if (totalAPACHE_II_score >= 0 && totalAPACHE_II_score <= 4) {
                    probability = "1% ";
                }
                if (totalAPACHE_II_score >= 5 && totalAPACHE_II_score <= 9) {
                    probability = "3% ";
                }
                if (totalAPACHE_II_score >= 10 && totalAPACHE_II_score <= 14) {
                    probability = "6% ";
                }
                if (totalAPACHE_II_score >= 15 && totalAPACHE_II_score <= 19) {
                    probability = "11%";
                }
                if (totalAPACHE_II_score >= 20 && totalAPACHE_II_score <= 24) {
                    probability = "29%";
                }
                if (totalAPACHE_II_score >= 25 && totalAPACHE_II_score <= 29) {
                    probability = "37%";
                }
                if (totalAPACHE_II_score >= 30 && totalAPACHE_II_score <= 34) {
                    probability = "71% ";
                }
                // Any total above 34 uses the top percentage of its table.
                if (totalAPACHE_II_score > 34) {
                    probability = "87%";
                }
            } else {
                // Used for every other item-0 score, with the same bands and different
                // percentages. A total of 12 here gives "12%".
                if (totalAPACHE_II_score >= 0 && totalAPACHE_II_score <= 4) {
                    probability = "4%";
                }
                if (totalAPACHE_II_score >= 5 && totalAPACHE_II_score <= 9) {
                    probability = "6% ";
                }
                if (totalAPACHE_II_score >= 10 && totalAPACHE_II_score <= 14) {
                    probability = "12%";
                }
                if (totalAPACHE_II_score >= 15 && totalAPACHE_II_score <= 19) {
                    probability = "22%";
                }
                if (totalAPACHE_II_score >= 20 && totalAPACHE_II_score <= 24) {
                    probability = "40%";
                }
                if (totalAPACHE_II_score >= 25 && totalAPACHE_II_score <= 29) {
                    probability = "51%";
                }
                if (totalAPACHE_II_score >= 30 && totalAPACHE_II_score <= 34) {
                    probability = "71%";
                }
                if (totalAPACHE_II_score > 34) {
                    probability = "82%";
                }
            }

            // The labels are fetched fresh on each call and the values appended. Reusing the
            // adapter's current text would stack numbers from earlier runs.
            String[] resultContent = resources
                    .getStringArray(AppResources.ArrayRes.calcu_009_result_show);
            resultContent[0] = resultContent[0] + totalAPACHE_II_score;
            resultContent[1] = resultContent[1] + probability;
            resultContent[2] = resultContent[2] + totalChuXian;

            // Result rows 0–2 must already exist. They are overwritten in place, and the adapter
            // is then told to redraw.
            ResultListAdapter adapter = (ResultListAdapter) resultList.getAdapter();
            List items = adapter.getItems();
            ((ResultItem) items.get(0)).setText(resultContent[0]);
            ((ResultItem) items.get(1)).setText(resultContent[1]);
            ((ResultItem) items.get(2)).setText(resultContent[2]);
            adapter.notifyDataSetChanged();
        }
    }
}
