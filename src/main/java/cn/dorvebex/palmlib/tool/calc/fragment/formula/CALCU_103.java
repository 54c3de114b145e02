/*
 * Computes a post-test probability from a pre-test probability, sensitivity and specificity, all
 * typed as percentages, for either a negative or a positive test result chosen on a switch. One
 * shared text watcher and the switch listener both call calculate, which rereads every input and
 * rewrites the result label from scratch. Any empty or rejected field leaves only the bare label
 * text.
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

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;
import unnamed.CheckUtils;

public class CALCU_103 extends CalcuBaseFragment {
	private EditText preTestEdit;
	private EditText sensitivityEdit;
	private EditText specificityEdit;
	private SwitchButton testResultSwitch;
	private TextView resultView;

	/**
	 * A single watcher instance serves all three edit fields, since each change needs the same
	 * full recalculation.
	 */
	private TextWatcher watcher = new PredictiveValueTextWatcher(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutIds.calcu_103,
				container, false);

		bindViews(view);
		bindListeners();
		return view;
	}

	private View bindViews(View view) {
		preTestEdit = (EditText) view.findViewById(AppResources.ViewIds.et_pre_test);
		sensitivityEdit = (EditText) view.findViewById(AppResources.ViewIds.et_sensitivity);
		specificityEdit = (EditText) view.findViewById(AppResources.ViewIds.et_specificity);
		testResultSwitch = (SwitchButton) view.findViewById(AppResources.ViewIds.sb_test_result);
		testResultSwitch.setCurValue(1);
		resultView = (TextView) view.findViewById(AppResources.ViewIds.tv_result_1);
		resultView.setText(getText(AppResources.string.calcu_103_tv_result));

		return view;
	}

	private void bindListeners() {
		preTestEdit.addTextChangedListener(watcher);
		sensitivityEdit.addTextChangedListener(watcher);
		specificityEdit.addTextChangedListener(watcher);
		testResultSwitch.setOnClickSBListener(new TestResultSwitchListener(this));
	}
	
	@Override
	protected void calculate() {
		float preTestVal, sensitivityVal, specificityVal;
		float postTestVal;

		// Bare result label; every exit path starts from it, so an earlier result never lingers.
		String get_le_ratio = getText(AppResources.string.calcu_103_tv_result).toString();
		String preTest = preTestEdit.getText().toString();
		String sensitivity = sensitivityEdit.getText().toString();
		String specificity = specificityEdit.getText().toString();

		if (TextUtils.isEmpty(preTest) || TextUtils.isEmpty(sensitivity)
				|| TextUtils.isEmpty(specificity)) {
			resultView.setText(get_le_ratio);
			return;
		}

		// 验前概率文本框字符有效性判断
		if (TextUtils.isEmpty(preTest)
				|| CheckUtils.sf(preTest) < 0) {
			resultView.setText(get_le_ratio);
			return;
		} else {
			// Inputs are divided by 100 so the formulas work with fractions from 0 to 1.
			preTestVal = Float.parseFloat(preTest) / 100f;
		}

		// 敏感度文本框字符有效性判断
		if (TextUtils.isEmpty(sensitivity)
				|| CheckUtils.sf(sensitivity) < 0) {
			resultView.setText(get_le_ratio);
			return;
		} else {
			sensitivityVal = Float.parseFloat(sensitivity) / 100f;
		}

		// 特异度文本框字符有效性判断
		if (TextUtils.isEmpty(specificity)
				|| CheckUtils.sf(specificity) < 0) {
			resultView.setText(get_le_ratio);
			return;
		} else {
			specificityVal = Float.parseFloat(specificity) / 100f;
		}

		// Value 0 uses the negative-result formula. Example: pre-test 10, sensitivity 90,
		// specificity 80 gives 0.01 / (0.72 + 0.01), about 1.4%.
		if (testResultSwitch.getSelectedValue() == 0) {// 试验结果阴性
			postTestVal = (1 - sensitivityVal) * preTestVal
					/ ((1 - preTestVal) * specificityVal + (1 - sensitivityVal) * preTestVal);
		} else {// 试验结果阳性
			postTestVal = preTestVal * sensitivityVal
					/ ((1 - preTestVal) * (1 - specificityVal) + sensitivityVal * preTestVal);
		}

		// The fraction is scaled back to a percentage, passed to CheckUtils.round with argument 1,
		// and followed by the unit string from resources.
		String unitString = getResources().getString(AppResources.string.unit_percent);
		resultView.setText(get_le_ratio
				+ String.valueOf(CheckUtils.round(postTestVal * 100f, 1))
				+ unitString);
	}
}
