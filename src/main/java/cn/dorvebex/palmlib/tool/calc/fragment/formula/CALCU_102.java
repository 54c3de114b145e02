/*
 * Scores a fixed set of six selectable conditions and shows the total and a matching percentage in
 * a two-row result list. Condition rows come from buildItems. A tap goes through
 * ConditionItemClickListener to the inherited listener along with the shared conditions list.
 * calculate sums each item's score into the result rows, and it computes nothing while the
 * inherited selected array is null.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravonex.common.widget.CornerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.ConditionItem;
import unnamed.ConditionListAdapter;
import unnamed.ResultItem;
import unnamed.ResultListAdapter;

public class CALCU_102 extends CalcuSelBaseFragment {
	private CornerListView conditionList;
	private CornerListView resultList;

	/**
	 * Raw list of ConditionItem objects in buildItems order; package-visible so the click listener
	 * can pass it on.
	 */
	ArrayList conditions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutIds.calcu_102,
				container, false);

		bindViews(view);
		bindListeners();
		return view;
	}

	private View bindViews(View view) {
		conditionList = (CornerListView) view
				.findViewById(AppResources.ViewIds.lv_condition);
		// With no saved selection the list is rebuilt; otherwise each stored index is copied back
		// onto the item at the same position, so selected may not be longer than conditions.
		if (selected == null) {
			conditions = buildItems();
		} else {
			for (int i = 0; i < selected.length; i++) {
				((ConditionItem) conditions.get(i)).selectedIndex = selected[i];
			}
		}
		conditionList.setAdapter(new ConditionListAdapter(getActivity(),
				conditions));

		resultList = (CornerListView) view
				.findViewById(AppResources.ViewIds.lv_result);
		resultList.setAdapter(new ResultListAdapter(getActivity(),
				createStringItems(
						AppResources.ArrayRes.calcu_102_result_show, false,
						false)));

		// Runs after the result adapter exists, so a restored selection shows its result as soon
		// as the view is created.
		calculate();

		return view;
	}

	private void bindListeners() {
		conditionList.setOnItemClickListener(new ConditionItemClickListener(
				this));
	}

	@Override
	protected void calculate() {
		if (selected != null) {
			int score = 0;
			for (ConditionItem ci : (ArrayList<ConditionItem>) conditions) {
				score += ci.getScore();
			}

			String[] resultTexts = resources
					.getStringArray(AppResources.ArrayRes.calcu_102_result_show);
			String probabilityStr = "";
			// Score bands map to fixed percentages; for example a total of 5 falls in 5 to 6 and
			// shows 15%, and any total of 9 or more shows 0%.
			if (score <= 0) {
				probabilityStr = "100%";
			} else if (1 <= score && score <= 2) {
				probabilityStr = "45%";
			} else if (3 <= score && score <= 4) {
				probabilityStr = "36%";
			} else if (5 <= score && score <= 6) {
				probabilityStr = "15%";
			} else if (7 <= score && score <= 8) {
				probabilityStr = "3%";
			} else {
				probabilityStr = "0%";
			}
			// The score and the percentage are appended to the first two labels of the result
			// array, so that array and the adapter both need at least two entries.
			resultTexts[0] += score;
			resultTexts[1] += probabilityStr;

			ResultListAdapter adapter = (ResultListAdapter) resultList
					.getAdapter();
			List items = adapter.getItems();
			((ResultItem) items.get(0)).setText(resultTexts[0]);
			((ResultItem) items.get(1)).setText(resultTexts[1]);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected ArrayList buildItems() {
		ArrayList items = new ArrayList();

		String[] condition_texts = resources
				.getStringArray(AppResources.ArrayRes.calcu_102_condition_content);

		// Six items in a fixed order; condition_texts needs at least six entries, and each index
		// pairs with its own value and display arrays.
		items.add(createItem(condition_texts[0],
				AppResources.ArrayRes.calcu_102_condition_value_0,
				AppResources.ArrayRes.calcu_102_condition_view_value_0));
		items.add(createItem(condition_texts[1],
				AppResources.ArrayRes.calcu_102_condition_value_1,
				AppResources.ArrayRes.calcu_102_condition_view_value_1));
		items.add(createItem(condition_texts[2],
				AppResources.ArrayRes.calcu_102_condition_value_2,
				AppResources.ArrayRes.calcu_102_condition_view_value_2));
		items.add(createItem(condition_texts[3],
				AppResources.ArrayRes.calcu_102_condition_value_3,
				AppResources.ArrayRes.calcu_102_condition_view_value_3));
		items.add(createItem(condition_texts[4],
				AppResources.ArrayRes.calcu_102_condition_value_4,
				AppResources.ArrayRes.calcu_102_condition_view_value_4));
		items.add(createItem(condition_texts[5],
				AppResources.ArrayRes.calcu_102_condition_value_5,
				AppResources.ArrayRes.calcu_102_condition_view_value_5));

		return items;
	}
}
