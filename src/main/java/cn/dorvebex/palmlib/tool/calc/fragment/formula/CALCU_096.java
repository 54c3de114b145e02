/*
 * Computes positive and negative likelihood ratios from sensitivity and specificity entered as
 * percentages. Both fields share one TextWatcher whose edits rerun calculate(), which reparses
 * both inputs and rewrites both result lines each time.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.CheckUtils;

public class CALCU_096 extends CalcuBaseFragment {
	
	/* 
	 * 阳性/阴性似然比
	 * 
	 * 确定以下变量：
	 * 1、灵敏度  float
	 * 2、特异度  float
	 */

	private EditText sensitivityInput;
	private EditText specificityInput;
	private TextView positiveResultView;
	private TextView negativeResultView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.Layout.calcu_096, container, false);
		root = bindViews(root);
		bindListeners();
		
		return root;
	}
	
	private View bindViews(View root) {

		sensitivityInput = root.findViewById(AppResources.Id.et_sensitivity);
		specificityInput = root.findViewById(AppResources.Id.et_specificity);
		positiveResultView = root.findViewById(AppResources.Id.calcu_096_tv_positive_result);
		positiveResultView.setText(getText(AppResources.string.calcu_096_tv_positive_result));
		negativeResultView = root.findViewById(AppResources.Id.calcu_096_tv_negative_result);
		negativeResultView.setText(getText(AppResources.string.calcu_096_tv_negative_result));

		return root;
	}
	
	private void bindListeners() {
		sensitivityInput.addTextChangedListener(textWatcher);
		specificityInput.addTextChangedListener(textWatcher);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		
		@Override
		public void afterTextChanged(Editable s) {
			calculate();
		}
	};
	
	@Override
	protected void calculate() {

		String positiveResult = getText(AppResources.string.calcu_096_tv_positive_result).toString();
		String negativeResult = getText(AppResources.string.calcu_096_tv_negative_result).toString();

		float sensitivity = CheckUtils.sf(sensitivityInput.getText().toString());
		// Inputs are percentages; dividing by 100 turns 90 into 0.9.
		sensitivity /= 100.0F;
		
		float specificity = CheckUtils.sf(specificityInput.getText().toString());
		specificity /= 100.0F;

		// A fraction at or below zero in either input leaves both lines as bare labels; this also
		// keeps specificity, the divisor of the negative ratio, above zero.
		if(sensitivity <= 0.0F || specificity <= 0.0F){
			positiveResultView.setText(positiveResult);
			negativeResultView.setText(negativeResult);
			return;
		}
		
		// With 90 and 80 the positive ratio is 0.9 / 0.2 = 4.5 and the negative is 0.1 / 0.8 =
		// 0.125 before rounding to two places. At specificity 100 the positive divisor is zero,
		// and float division then yields Infinity rather than throwing.
		float LR_positive = sensitivity / (1.0F - specificity);
		float LR_negative = (1.0F - sensitivity) / specificity;
		
		positiveResultView.setText(positiveResult + CheckUtils.round(LR_positive, 2));
		negativeResultView.setText(negativeResult + CheckUtils.round(LR_negative, 2));
	}
}
