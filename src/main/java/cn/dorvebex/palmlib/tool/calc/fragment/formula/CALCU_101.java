/*
 * Converts between odds and a percentage probability in two linked text fields: editing either
 * field recalculates and overwrites the other. Each field's watcher raises its own flag around its
 * call to calculate, and calculate reads those flags to pick the direction. When calculate sets
 * the other field's text, that field's watcher runs while the first flag is still raised, so it
 * skips its own calculation and no loop occurs.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import unnamed.AppResources;
import unnamed.CheckUtils;

public class CALCU_101 extends CalcuBaseFragment {
	private EditText oddsEdit;
	private EditText probabilityEdit;

	/**
	 * Set true only while the matching watcher is handling a change; read by calculate and by the
	 * opposite watcher.
	 */
	boolean oddsEditing = false;
	boolean probabilityEditing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutIds.calcu_101,
				container, false);
		bindViews(view);
		bindListeners();
		return view;
	}

	private View bindViews(View view) {
		oddsEdit = (EditText) view
				.findViewById(AppResources.ViewIds.et_odds_ratio);
		probabilityEdit = (EditText) view
				.findViewById(AppResources.ViewIds.et_probability);

		return view;
	}

	private void bindListeners() {
		oddsEdit.addTextChangedListener(new OddsTextWatcher(this));
		probabilityEdit
				.addTextChangedListener(new ProbabilityTextWatcher(this));
	}

	@Override
	protected void calculate() {
		String oddsStr = oddsEdit.getText().toString();
		String probabilityStr = probabilityEdit.getText().toString();

		if (TextUtils.isEmpty(oddsStr)
				&& TextUtils.isEmpty(probabilityStr)) {
			return;
		}

		if (oddsEditing) {// 比值比变化
			// Only a non-negative number is converted. Any other odds text clears the probability
			// field instead.
			if (TextUtils.isEmpty(oddsStr)
					|| CheckUtils.sf(oddsStr) < 0) {
				probabilityEdit.setText("");
				return;
			}

			float oddsVal = Float.parseFloat(oddsStr);
			// Example: odds 3 gives 3 / 4 * 100 = 75.
			float probabilityVal = oddsVal / (oddsVal + 1f) * 100f;
			probabilityEdit.setText(String.valueOf(CheckUtils.round(
					probabilityVal, 1)));
		} else if (probabilityEditing) {// 概率变化
			if (TextUtils.isEmpty(probabilityStr)
					|| CheckUtils.sf(probabilityStr) < 0) {
				oddsEdit.setText("");
				return;
			}

			float p = Float.parseFloat(probabilityStr) / 100f;
			// Example: probability 20 gives p = 0.2 and 0.2 / 0.8 = 0.25.
			float oddsRatio = p / (1 - p);
			oddsEdit.setText(String.valueOf(CheckUtils.round(oddsRatio, 3)));
		}
	}
}
