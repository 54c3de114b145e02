/*
 * Derives two infusion figures from three numeric inputs and refreshes both result lines whenever
 * any input changes. One shared TextWatcher is attached to all three fields and calls calculate().
 * That method reparses every field each time, so the order of edits does not matter. The first
 * result needs only the first two inputs; the second also needs the duration field and shows just
 * its label without it.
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

public class CALCU_094 extends CalcuBaseFragment {
	
	/* 
	 * 静脉输液速率
	 * 
	 * 确定以下变量：
	 * 1、需要输注的量 （mL） 	float
	 * 2、期望时间 （min）      float
	 * 3、点滴系统的滴落率     （每mL滴数） float
	 */
	
	private EditText ivDripRateInput;
	private EditText amountInput;
	private EditText durationInput;
	private TextView result1View;
	private TextView result2View;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.Layout.calcu_094, container, false);
		root = bindViews(root);
		bindListeners();
		
		return root;
	}
	
	private View bindViews(View root) {

		ivDripRateInput = root.findViewById(AppResources.Id.et_iv_drip_rate);
		amountInput = root.findViewById(AppResources.Id.et_amount_to_infuse);
		durationInput = root.findViewById(AppResources.Id.et_desired_duration);
		result1View = root.findViewById(AppResources.Id.calcu_094_tv_result_1);
		result1View.setText(getText(AppResources.string.calcu_094_tv_result_1));
		result2View = root.findViewById(AppResources.Id.calcu_094_tv_result_2);
		result2View.setText(getText(AppResources.string.calcu_094_tv_result_2));
		
		return root;
	}
	
	private void bindListeners() {
		ivDripRateInput.addTextChangedListener(textWatcher);
		amountInput.addTextChangedListener(textWatcher);
		durationInput.addTextChangedListener(textWatcher);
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
		
		String result1 = getText(AppResources.string.calcu_094_tv_result_1).toString();
		String result2 = getText(AppResources.string.calcu_094_tv_result_2).toString();
		
		String mLh = getText(AppResources.string.unit_mLh).toString(); //mL/h
		String gtt_min = getText(AppResources.string.unit_gtt_min).toString(); //gtt/min
		
		float ivDripRate = CheckUtils.sf(ivDripRateInput.getText().toString());
		float amount = CheckUtils.sf(amountInput.getText().toString());
		float duration = CheckUtils.sf(durationInput.getText().toString());

		// amount divides both formulas, so a value at or below zero in it, or in ivDripRate,
		// clears both lines to their labels.
		if(ivDripRate <= 0.0F || amount <= 0.0F){
			result1View.setText(result1);
			result2View.setText(result2);
			return;
		}
		
		// Equals ivDripRate * 60 / amount: 500 and 120 give 500 / 2 = 250 before roundToInt.
		float mlph = ivDripRate / (amount / 60.0F);

		// Beyond the two checked inputs, only the second line depends on duration. With 500, 120
		// and 20 it is 500 * 20 / 120 = 83.33 before rounding, and a duration at or below zero
		// shows just the label.
		if(duration > 0.0F){
			float dripCount = (ivDripRate * duration / amount);
			result2View.setText(result2 + CheckUtils.roundToInt(dripCount) + " " + gtt_min);
		} else {
			result2View.setText(result2);
		}
		
		result1View.setText(result1 + CheckUtils.roundToInt(mlph) + " " + mLh);
	}
}
