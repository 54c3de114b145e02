/*
 * Applies three pleural-fluid criteria and shows one of two verdict strings. initViews sets the
 * unit switch from the default_units preference, finds the inputs and calls updateUnit, which
 * relabels the two protein fields and runs calculate. Afterwards the switch reruns updateUnit, and
 * a shared TextWatcher reruns calculate on each edit of any of the five inputs. The unit choice
 * changes only labels. Each criterion compares two entries with each other, so the numbers are
 * never rescaled.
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
import unnamed.AppPrefs;

/**
 * 胸腔积液的Light's 标准
 */
public class CALCU_043 extends CalcuBaseFragment {

	private SwitchButton unitSwitch;
	private EditText pleuralProteinInput;
	private EditText serumProteinInput;
	private EditText pleuralLdhInput;
	private EditText serumLdhInput;
	private EditText serumLdhUpperLimitInput;
	private TextView pleuralProteinUnit;
	private TextView serumProteinUnit;
	private TextView resultText;
	private String unitLabel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.layout.calcu_043, container, false);
		initViews(v);
		bindListeners();
		return v;
	}

	private View initViews(View v) {
		unitSwitch = v.findViewById(AppResources.id.calcu_043_sb_unit);

		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));

		// 胸腔积液蛋白
		pleuralProteinInput = v.findViewById(AppResources.id.calcu_043_et_pleural_fluid_protein);
		pleuralProteinUnit = v.findViewById(AppResources.id.calcu_043_tv_pleural_fluid_protein_unit);

		// 血清蛋白
		serumProteinInput = v.findViewById(AppResources.id.calcu_043_et_serum_protein);
		serumProteinUnit = v.findViewById(AppResources.id.calcu_043_tv_serum_protein_unit);

		// 胸腔积液LDH
		pleuralLdhInput = v.findViewById(AppResources.id.calcu_043_et_pleural_fluid_ldh);

		// 血清LDH
		serumLdhInput = v.findViewById(AppResources.id.calcu_043_et_serum_ldh);

		// 血清LDH正常范围的上限
		serumLdhUpperLimitInput = v.findViewById(AppResources.id.calcu_043_et_serum_ldh_upper_limit_normal);

		resultText = v.findViewById(AppResources.id.calcu_043_tv_result);

		// Must follow all the findViewById calls, because updateUnit writes the labels and
		// calculate reads every input and resultText.
		updateUnit();

		return v;
	}

	private void bindListeners() {
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
			@Override
			public void onSwitchClick(View v) {
				updateUnit();
			}
		});

		pleuralProteinInput.addTextChangedListener(textWatcher);
		serumProteinInput.addTextChangedListener(textWatcher);
		pleuralLdhInput.addTextChangedListener(textWatcher);
		serumLdhInput.addTextChangedListener(textWatcher);
		serumLdhUpperLimitInput.addTextChangedListener(textWatcher);
	}

	final void updateUnit() {
		if (unitSwitch.isFirstValueSelected()) {
			unitLabel = getResources().getString(AppResources.string.unit_gdL);
		} else {
			unitLabel = getResources().getString(AppResources.string.unit_gL);
		}
		pleuralProteinUnit.setText(unitLabel);
		serumProteinUnit.setText(unitLabel);
		calculate();
	}

	@Override
	protected void calculate() {
		// All five fields are required before anything is judged, even though each criterion uses
		// only two of them.
		if (TextUtils.isEmpty(pleuralProteinInput.getText()) ||
				TextUtils.isEmpty(serumProteinInput.getText()) ||
				TextUtils.isEmpty(pleuralLdhInput.getText()) ||
				TextUtils.isEmpty(serumLdhInput.getText()) ||
				TextUtils.isEmpty(serumLdhUpperLimitInput.getText())) {
			resultText.setText("");
			return;
		}

		// Protein entries may be decimals such as "3.5".
		float plFluidProtein, serumProteinValue, plFluidLdh, serumLdHValue, serumLdhUpLimitValue;
		try {
			plFluidProtein = Float.parseFloat(pleuralProteinInput.getText().toString());
			serumProteinValue = Float.parseFloat(serumProteinInput.getText().toString());
			plFluidLdh = Float.parseFloat(pleuralLdhInput.getText().toString());
			serumLdHValue = Float.parseFloat(serumLdhInput.getText().toString());
			serumLdhUpLimitValue = Float.parseFloat(serumLdhUpperLimitInput.getText().toString());
		} catch (NumberFormatException e) {
			// An incomplete number such as "." clears the result.
			resultText.setText("");
			return;
		}

		
		// flag marks that at least one criterion could be evaluated, and flag1 to flag3 each mark
		// one criterion met. The last three are floats but only ever hold 0 or 1.
		int flag = 0;
		float flag1 = 0;
		float flag2 = 0;
		float flag3 = 0;
		String result = "";
		// A zero entry skips a criterion instead of dividing; with float division a zero
		// denominator would give Infinity or NaN rather than an exception. Example: protein 3.0
		// over 6.0 is exactly 0.5, which fails the strict > 0.5 test.
		if (plFluidProtein != 0 && serumProteinValue != 0) {
			float ratioProtein = (float) plFluidProtein / serumProteinValue;
			if (ratioProtein > 0.5) {
				flag1 = 1;
			}
			flag = 1;
		}
		// Example: pleural LDH 150 over serum LDH 200 is 0.75, above 0.6, so flag2 is set. A
		// pleural LDH of 0 skips both this criterion and the next.
		if (plFluidLdh != 0 && serumLdHValue != 0) {
			float ratioLdh = plFluidLdh / serumLdHValue;
			if (ratioLdh > 0.6) {
				flag2 = 1;
			}
			flag = 1;
		}
		if (plFluidLdh != 0 && serumLdhUpLimitValue != 0) {
			float ratio = 0;
			// Compares pleural LDH with two thirds of the upper normal limit. With a limit of 250
			// the threshold is about 166.7, so a pleural LDH of 150 does not meet it. Writing 2f /
			// 3 keeps the division in float; 2 / 3 in int arithmetic would be 0.
			ratio = plFluidLdh > (2f / 3 * serumLdhUpLimitValue) ? 1 : 0;
			if (ratio > 0) {
				flag3 = 1;
			}
			flag = 1;
		}

		// If every criterion was skipped because of zero entries, result stays empty. Otherwise it
		// is result1 when any criterion is met and result2 when none is.
		if (flag == 1) {
			if (flag1 == 1 || flag2 == 1 || flag3 == 1) {
				result = getResources().getString(AppResources.string.calcu_043_result1);
			} else {
				result = getResources().getString(AppResources.string.calcu_043_result2);
			}
		}

		resultText.setText(result);
	}

	/**
	 * Shared by all five inputs, and it recomputes from every field on each change.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			calculate();
		}
	};
	
}
