/*
 * Applies a likelihood ratio to a pre-test probability entered as a percentage and shows the
 * post-test probability. Both fields share one watcher that calls calculate on every change.
 * calculate converts the probability to odds, multiplies by the ratio and converts the product
 * back to a probability. Empty or rejected input resets the result to its bare label.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.CheckUtils;

public class CALCU_104 extends CalcuBaseFragment {
	private EditText preTestEdit;
	private EditText likelihoodRatioEdit;
	private TextView resultView;

	/**
	 * One watcher instance serves both fields, because either change needs the same recalculation.
	 */
	private TextWatcher watcher = new PostTestTextWatcher(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutIds.calcu_104,
				container, false);
		bindViews(view);
		bindListeners();
		return view;
	}

	private View bindViews(View view) {
		preTestEdit = (EditText) view
				.findViewById(AppResources.ViewIds.et_pre_test);
		likelihoodRatioEdit = (EditText) view
				.findViewById(AppResources.ViewIds.et_likelihood_ratio);

		resultView = (TextView) view
				.findViewById(AppResources.ViewIds.tv_result_1);
		resultView.setText(getText(AppResources.string.calcu_104_tv_result));
		return view;
	}

	private void bindListeners() {
		preTestEdit.addTextChangedListener(watcher);
		likelihoodRatioEdit.addTextChangedListener(watcher);
	}

	@Override
	protected void calculate() {
		float preTestGainVal, likelihoodRatioVal, postTestGainVal;

		// Bare result label, shown alone whenever input is incomplete.
		String get_le_ratio = getText(AppResources.string.calcu_104_tv_result)
				.toString();
		String preTestGain = preTestEdit.getText().toString();
		String likelihoodRatio = likelihoodRatioEdit.getText().toString();

		if (TextUtils.isEmpty(preTestGain)
				|| TextUtils.isEmpty(likelihoodRatio)) {
			resultView.setText(get_le_ratio);
			return;
		}

		if (TextUtils.isEmpty(preTestGain)
				|| CheckUtils.sf(preTestGain) < 0) {
			resultView.setText(get_le_ratio);
			return;
		} else {
			float pre_test_gain = Float.parseFloat(preTestGain) / 100f;
			// Probability to odds: 20 becomes 0.2, then 0.2 / 0.8 = 0.25.
			preTestGainVal = pre_test_gain / (1 - pre_test_gain);
		}

		if (TextUtils.isEmpty(likelihoodRatio)
				|| CheckUtils.sf(likelihoodRatio) < 0) {
			resultView.setText(get_le_ratio);
			return;
		} else {
			// Only a non-negative number reaches this point.
			likelihoodRatioVal = Float.parseFloat(likelihoodRatio);
		}

		// Post-test odds; with odds 0.25 and ratio 4 this is 1.0.
		postTestGainVal = likelihoodRatioVal * preTestGainVal;

		// Odds back to probability: 1.0 / 2.0 = 0.5, displayed as 50 after scaling by 100 and
		// CheckUtils.round with argument 2.
		postTestGainVal = postTestGainVal / (postTestGainVal + 1f);
		String unitString = getResources().getString(AppResources.string.unit_percent);
		resultView.setText(get_le_ratio
				+ String.valueOf(CheckUtils.round(postTestGainVal * 100f, 2))
				+ unitString);
	}
}
