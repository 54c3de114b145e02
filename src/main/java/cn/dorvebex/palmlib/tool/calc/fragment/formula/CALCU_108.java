/*
 * Computes a resistance and its index from the co, map, cvp and bsa inputs, in one of two modes
 * picked by a switch. All four input fields share one TextWatcher, and the switch has its own
 * click listener. Both call calculate, which first relabels the two pressure inputs and both
 * result rows for the current mode. It fills in numbers only when every field parses and co, map
 * and cvp are positive.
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

import unnamed.CheckUtils;
import unnamed.R;
import unnamed.TextFormatter;

public class CALCU_108 extends CalcuBaseFragment
{
	private SwitchButton systemicPulmonarySwitch;
	private EditText coInput;
	private TextView mapLabel;
	private EditText mapInput;
	private TextView cvpLabel;
	private EditText cvpInput;
	private EditText bsaInput;
	private TextView bsaUnitText;
	private TextView result1Text;
	private TextView result2Text;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View layout = inflater.inflate(R.layout.calcu_108, container, false);
		bindViews(layout);
		setListeners();
		return layout;
	}
	
	private View bindViews(View layout)
	{
		systemicPulmonarySwitch = (SwitchButton) layout.findViewById(R.id.sb_systemic_pulmonary);
		coInput = (EditText) layout.findViewById(R.id.calcu_108_et_co);
		mapInput = (EditText) layout.findViewById(R.id.calcu_108_et_map);
		mapLabel = (TextView) layout.findViewById(R.id.calcu_108_tv_map);
		cvpInput = (EditText) layout.findViewById(R.id.calcu_108_et_cvp);
		cvpLabel = (TextView) layout.findViewById(R.id.calcu_108_tv_cvp);
		bsaInput = (EditText) layout.findViewById(R.id.calcu_108_et_bsa);
		bsaUnitText = (TextView) layout.findViewById(R.id.calcu_108_tv_bsa_unit);
		bsaUnitText.setText(TextFormatter.format(
				getText(R.string.unit_m2).toString()));
		
		// The result rows start with the value-0 labels. Nothing here calls calculate, so the map
		// and cvp labels only change for the mode after the first edit or switch click.
		result1Text = (TextView) layout.findViewById(R.id.calcu_108_tv_result_1);
		result1Text.setText(getText(R.string.calcu_108_tv_result_svr));
		result2Text = (TextView) layout.findViewById(R.id.calcu_108_tv_result_2);
		result2Text.setText(getText(R.string.calcu_108_tv_result_svri));
		
		return layout;
	}
	
	private void setListeners()
	{
		// One shared watcher: an edit in any of the four fields recomputes both result rows.
		coInput.addTextChangedListener(inputWatcher);
		mapInput.addTextChangedListener(inputWatcher);
		cvpInput.addTextChangedListener(inputWatcher);
		bsaInput.addTextChangedListener(inputWatcher);
		systemicPulmonarySwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener()
		{
			@Override
			public void onSwitchClick(View view)
			{
				calculate();
			}
		});
	}
	
	@Override
	protected void calculate()
	{
		String resultLabel_1;
		String resultLabel_2;
		// Value 0 uses the map/cvp input labels and the svr/svri result labels. Any other value
		// uses the mpp/wp and pvr/pvri labels, with the same arithmetic below.
		if(systemicPulmonarySwitch.getSelectedValue() == 0)
		{
			mapLabel.setText(getText(R.string.calcu_108_tv_map));
			cvpLabel.setText(getText(R.string.calcu_108_tv_cvp));
			resultLabel_1 = getText(R.string.calcu_108_tv_result_svr).toString();
			resultLabel_2 = getText(R.string.calcu_108_tv_result_svri).toString();
		}
		else
		{
			mapLabel.setText(getText(R.string.calcu_108_tv_mpp));
			cvpLabel.setText(getText(R.string.calcu_108_tv_wp));
			resultLabel_1 = getText(R.string.calcu_108_tv_result_pvr).toString();
			resultLabel_2 = getText(R.string.calcu_108_tv_result_pvri).toString();
		}
		
		// If any of the four fields is empty, both rows show bare labels and no parsing is tried.
		if (TextUtils.isEmpty(coInput.getText())
				|| TextUtils.isEmpty(mapInput.getText())
				|| TextUtils.isEmpty(cvpInput.getText())
				|| TextUtils.isEmpty(bsaInput.getText()))
		{
			result1Text.setText(resultLabel_1);
			result2Text.setText(resultLabel_2);
			return;
		}
		
		float co, map, cvp, bsa;
		// Text that is not empty but still not a number, such as "." alone, makes Float.parseFloat
		// throw. The catch then shows bare labels instead of letting the exception escape.
		try
		{
			co = Float.parseFloat(coInput.getText().toString());
			map = Float.parseFloat(mapInput.getText().toString());
			cvp = Float.parseFloat(cvpInput.getText().toString());
			bsa = Float.parseFloat(bsaInput.getText().toString());
		}
		catch (NumberFormatException e)
		{
			result1Text.setText(resultLabel_1);
			result2Text.setText(resultLabel_2);
			return;
		}
		
		// bsa is not checked here; it only decides the second row. So positive co, map and cvp are
		// enough to fill the first row.
		if (co > 0 && map > 0 && cvp > 0)
		{
			// resistance in dynes·s/cm5, plus the plain mmHg·min/L value
			float result_svr = 79.9F * (map - cvp) / co;
			// With co 5, map 90 and cvp 10, result_r = 80 / 5 = 16 and result_svr = 79.9 × 16 =
			// 1278.4. With bsa 2 the index values become 2556.8 and 32.
			float result_r = (map - cvp) / co;
			// This is computed even when bsa is 0 or negative, but it is only shown when bsa > 0.
			float result_svri = result_svr * bsa;
			// The first row shows the resistance rounded by CheckUtils.round to 0 places and cast
			// to int. Then comes a newline, ten spaces, and the plain value rounded to 2 places
			// with its unit. The whole string goes through TextFormatter.format.
			result1Text.setText(TextFormatter.format(resultLabel_1 + (int)CheckUtils.round(result_svr, 0) + " "
					+ getText(R.string.unit_dynes_s_cm5).toString() + "\n          "
					+ CheckUtils.round(result_r, 2) + " " + getText(R.string.unit_mmHg_min_L)));
			// When bsa is 0 or less, only the index row falls back to its label. The first row
			// keeps its numbers.
			if(bsa > 0)
				result2Text.setText(TextFormatter.format(resultLabel_2 + (int)CheckUtils.round(result_svri, 0) + " "
						+ getText(R.string.unit_dynes_s_cm5_m2).toString() + "\n          "
						+ CheckUtils.round(result_r * bsa, 2) + " " + getText(R.string.unit_mmHg_min_L_m2).toString()));
			else
				result2Text.setText(resultLabel_2);
		}
		else
		{
			result1Text.setText(resultLabel_1);
			result2Text.setText(resultLabel_2);
		}
	}
	
	/**
	 * Created along with the fragment instance, so it already exists when setListeners attaches it
	 * during onCreateView.
	 */
	private TextWatcher inputWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			calculate();
		}
	};
}
