/*
 * Computes LDL cholesterol from total cholesterol, HDL and triglycerides with the Friedewald
 * formula, in either of two unit systems. initViews sets the unit switch from the saved
 * default_units preference (1 when absent), finds the views and calls updateUnit. updateUnit fixes
 * the unit label and scaling factors and then calls calculate. After that, the unit switch reruns
 * updateUnit, and any edit in the three inputs reruns calculate through one shared TextWatcher.
 * The factors and label are shared state that must be set before calculate reads them.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.os.Bundle;
import android.text.Editable;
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
import unnamed.AppPrefs;

/**
 * 低密度脂蛋白计算
 */
public class CALCU_042 extends CalcuBaseFragment {

	private SwitchButton unitSwitch;
	private EditText totalCholesterolInput;
	private EditText hdlInput;
	private EditText triglyceridesInput;
	private TextView totalCholesterolUnit;
	private TextView hdlUnit;
	private TextView triglyceridesUnit;
	private TextView ldlResult;
	private String unitLabel;
	private float totalCholesterolFactor;
	private float triglyceridesFactor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.layout.calcu_042, container, false);
		initViews(v);
		bindListeners();
		return v;
	}

	private View initViews(View v) {
		unitSwitch = v.findViewById(AppResources.id.calcu_042_sb_unit);
		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));

		// 总胆固醇
		totalCholesterolInput = v.findViewById(AppResources.id.calcu_42_et_total_cholestero);
		totalCholesterolUnit = v.findViewById(AppResources.id.calcu_042_tv_total_cholestero_unit);

		// 高密度脂蛋白
		hdlInput = v.findViewById(AppResources.id.calcu_042_et_hdl);
		hdlUnit = v.findViewById(AppResources.id.calcu_042_tv_hdl_unit);

		// 三酰甘油
		triglyceridesInput = v.findViewById(AppResources.id.calcu_042_et_triglycerides);
		triglyceridesUnit = v.findViewById(AppResources.id.calcu_042_tv_triglycerides_unit);

		ldlResult = v.findViewById(AppResources.id.calcu_042_tv_calculated_ldl_result);

		// Needs every view above to be found first, because it writes the three unit labels and
		// calls calculate, which reads all inputs and ldlResult.
		updateUnit();

		return v;
	}
	
	@Override
	protected void calculate() {
		// Any empty input fills the result template with two empty strings instead of a value, so
		// an old result never stays after a field is cleared.
		if (TextUtils.isEmpty(totalCholesterolInput.getText()) || TextUtils.isEmpty(hdlInput.getText()) || TextUtils.isEmpty(triglyceridesInput.getText())) {
			ldlResult.setText(String.format(getResources().getString(AppResources.string.calcu_042_tv_calculated_ldl_result), "", ""));
			return;
		}

		float totalC;
		float hdl;
		float tat;
		try {
			totalC = Float.parseFloat(totalCholesterolInput.getText().toString());
			hdl = Float.parseFloat(hdlInput.getText().toString());
			tat = Float.parseFloat(triglyceridesInput.getText().toString());
		} catch (NumberFormatException e) {
			ldlResult.setText(String.format(getResources().getString(AppResources.string.calcu_042_tv_calculated_ldl_result), "", ""));
			return;
		}
		// HDL is scaled by the total-cholesterol factor, and that factor is 1 in both units, so
		// only triglycerides change. Example in mmol/L: TC 5.0, HDL 1.2, TG 2.2 gives TG 2.2 ×
		// 5/2.2 = 5.0, then 5.0 − 1.2 − 5.0/5 = 2.8.
		float ldl = calculateLdl(totalC * totalCholesterolFactor, hdl * totalCholesterolFactor, tat * triglyceridesFactor);
		ldlResult.setText(String.format(getResources().getString(AppResources.string.calcu_042_tv_calculated_ldl_result), ldl, unitLabel));
	}

	private void bindListeners() {
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				updateUnit();
			}
		});

		totalCholesterolInput.addTextChangedListener(textWatcher);
		hdlInput.addTextChangedListener(textWatcher);
		triglyceridesInput.addTextChangedListener(textWatcher);
	}

	final void updateUnit() {
		if (unitSwitch.isFirstValueSelected()) {
			unitLabel = getResources().getString(AppResources.string.unit_mgdL);
			totalCholesterolFactor = 1.0f;
			triglyceridesFactor = 1.0f;
		} else {
			unitLabel = getResources().getString(AppResources.string.unit_mmolL);
			// In the second unit the entries are multiplied by these factors before the formula
			// runs, and the result is labelled with unitLabel.
			// mmol/L: LDL = TC - HDL - TG/2.2, so TG is scaled by 5/2.2 before the /5.
			totalCholesterolFactor = 1.0f;
			triglyceridesFactor = 5 / 2.2f;
		}
		totalCholesterolUnit.setText(unitLabel);
		hdlUnit.setText(unitLabel);
		triglyceridesUnit.setText(unitLabel);
		calculate();
	}

	// Friedewald formula：LDL-C = TC-HDL-C-(TG/5)
	private float calculateLdl(float tc, float hdl, float tg) {
		return CheckUtils.round(tc - hdl - (tg / 5f), 1);
	}

	/**
	 * One watcher serves all three inputs. Only afterTextChanged acts, and it recomputes from
	 * every field rather than from the edited text s.
	 */
	private TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			calculate();
		}

	};

}
