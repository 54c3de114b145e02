/*
 * Turns one patient weight into amounts for fifteen drug rows, with the weight entered in pounds
 * or kilograms. onCreateView inflates the layout, then bindViews looks up every view, sets the
 * unit switch from the saved default_units preference and calls updateUnit, and then setListeners
 * hooks up the switch and the weight field. updateUnit keeps the kilogram factor and the unit
 * label in fields and then recomputes. Every weight edit also recomputes through calculate, which
 * rewrites all fifteen rows from their base labels each time.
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

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppPrefs;
import unnamed.CheckUtils;
import unnamed.R;

public class CALCU_106 extends CalcuBaseFragment
{
	private SwitchButton unitSwitch;
	private EditText weightInput;
	private TextView weightUnitText;
	private TextView epinephrineText;
	private TextView atropineText;
	private TextView bicarbonateText;
	private TextView calciumChlorideText;
	private TextView calciumGluconateText;
	private TextView adenosineText;
	private TextView amiodaroneText;
	private TextView lidocaineText;
	private TextView procainamideText;
	private TextView magnesiumText;
	private TextView etomidateText;
	private TextView ketamineText;
	private TextView thiopentalText;
	private TextView succinylcholineText;
	private TextView rocuroniumText;
	/**
	 * Multiplier that turns the entered weight into kilograms: 0.4536 for pounds and 1.0 for
	 * kilograms. It starts at 0, which would make every amount 0, so updateUnit has to set it
	 * before a real calculation. bindViews makes sure of that.
	 */
	private float conversionFactor = 0.0F;
	/**
	 * Text shown beside the weight field. updateUnit sets it together with conversionFactor, so
	 * the two always describe the same unit.
	 */
	private String unitLabel = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View layout = inflater.inflate(R.layout.calcu_106, container, false);
		bindViews(layout);
		setListeners();
		return layout;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private View bindViews(View layout)
	{
		unitSwitch = (SwitchButton) layout.findViewById(R.id.sb_unit);
		// Restores the stored unit choice. When no default_units value is saved, the switch gets
		// 1.
		unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
		
		weightInput = (EditText) layout.findViewById(R.id.calcu_106_et_patient_weight);
		weightUnitText = (TextView) layout.findViewById(R.id.calcu_106_tv_patient_weight_unit);
		epinephrineText = (TextView) layout.findViewById(R.id.calcu_106_tv_epinephrine);
		atropineText = (TextView) layout.findViewById(R.id.calcu_106_tv_atropine);
		bicarbonateText = (TextView) layout.findViewById(R.id.calcu_106_tv_bicarbonate);
		calciumChlorideText = (TextView) layout.findViewById(R.id.calcu_106_tv_calcium_chloride);
		calciumGluconateText = (TextView) layout.findViewById(R.id.calcu_106_tv_calcium_gluconate);
		adenosineText = (TextView) layout.findViewById(R.id.calcu_106_tv_adenosine);
		amiodaroneText = (TextView) layout.findViewById(R.id.calcu_106_tv_amiodarone);
		lidocaineText = (TextView) layout.findViewById(R.id.calcu_106_tv_lidocaine);
		procainamideText = (TextView) layout.findViewById(R.id.calcu_106_tv_procainamide);
		magnesiumText = (TextView) layout.findViewById(R.id.calcu_106_tv_magnesium);
		etomidateText = (TextView) layout.findViewById(R.id.calcu_106_tv_etomidate);
		ketamineText = (TextView) layout.findViewById(R.id.calcu_106_tv_ketamine);
		thiopentalText = (TextView) layout.findViewById(R.id.calcu_106_tv_thiopental);
		succinylcholineText = (TextView) layout.findViewById(R.id.calcu_106_tv_succinylcholine);
		rocuroniumText = (TextView) layout.findViewById(R.id.calcu_106_tv_rocuronium);
		
		// Must stay after every findViewById above. updateUnit calls calculate, which reads
		// weightInput and writes to all fifteen result views, so an unbound view would fail here.
		updateUnit();
		
		return layout;
	}

	private void setListeners()
	{
		// A unit flip only recomputes and keeps the typed number, which is then read in the new
		// unit. For example, 50 read as pounds becomes 50 × 0.4536 = 22.68 kg.
		unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener()
		{
			@Override
			public void onSwitchClick(View view)
			{
				updateUnit();
			}
		});
		
		// Only afterTextChanged does anything, so each edit to the field recomputes every row
		// once.
		weightInput.addTextChangedListener(new TextWatcher()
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
		});
	}
	
	final void updateUnit()
	{
		// The first switch value means pounds. Any other selection is treated as kilograms.
		if(unitSwitch.isFirstValueSelected())
		{
			// pounds to kilograms
			conversionFactor = 0.4536F;
			unitLabel = getText(R.string.unit_lbs).toString();
		}
		else
		{
			conversionFactor = 1.0F;
			unitLabel = getText(R.string.unit_kg).toString();
		}
		
		weightUnitText.setText(unitLabel);
		calculate();
	}

	@Override
	protected void calculate()
	{
		// CheckUtils.sf gives the field text as a float. It is still in the unit shown on the
		// switch, so every formula below multiplies by conversionFactor to get kilograms.
		float weight = CheckUtils.sf(weightInput.getText().toString());
		// Base labels are fetched on every call, so each row is rebuilt from its label instead of
		// being appended to its earlier text.
		String epinephrine = getText(R.string.calcu_106_tv_epinephrine).toString();
		String atropine = getText(R.string.calcu_106_tv_atropine).toString();
		String bicarbonate = getText(R.string.calcu_106_tv_bicarbonate).toString();
		String calciumChloride = getText(R.string.calcu_106_tv_calcium_chloride).toString();
		String calciumGluconate = getText(R.string.calcu_106_tv_calcium_gluconate).toString();
		String adenosine = getText(R.string.calcu_106_tv_adenosine).toString();
		String amiodarone = getText(R.string.calcu_106_tv_amiodarone).toString();
		String lidocaine = getText(R.string.calcu_106_tv_lidocaine).toString();
		String procainamide = getText(R.string.calcu_106_tv_procainamide).toString();
		String magnesium = getText(R.string.calcu_106_tv_magnesium).toString();
		String etomidate = getText(R.string.calcu_106_tv_etomidate).toString();
		String ketamine = getText(R.string.calcu_106_tv_ketamine).toString();
		String thiopental = getText(R.string.calcu_106_tv_thiopental).toString();
		String succinylcholine = getText(R.string.calcu_106_tv_succinylcholine).toString();
		String rocuronium = getText(R.string.calcu_106_tv_rocuronium).toString();
		
		// A weight of zero or below resets every row to its bare label, so old amounts do not stay
		// on screen.
		if(weight <= 0)
		{
			epinephrineText.setText(epinephrine);
			atropineText.setText(atropine);
			bicarbonateText.setText(bicarbonate);
			calciumChlorideText.setText(calciumChloride);
			calciumGluconateText.setText(calciumGluconate);
			adenosineText.setText(adenosine);
			amiodaroneText.setText(amiodarone);
			lidocaineText.setText(lidocaine);
			procainamideText.setText(procainamide);
			magnesiumText.setText(magnesium);
			etomidateText.setText(etomidate);
			ketamineText.setText(ketamine);
			thiopentalText.setText(thiopental);
			succinylcholineText.setText(succinylcholine);
			rocuroniumText.setText(rocuronium);
		}
		else
		{
			String units_ug = getText(R.string.unit_ug).toString();
			String units_mmol = getText(R.string.unit_mmol).toString();
			String units_mg = getText(R.string.unit_mg).toString();
			// Each amount is a fixed multiplier × weight × conversionFactor. With 20 entered in
			// kilograms, epinephrine is 200 and atropine 400. With 44 entered in pounds,
			// epinephrine is 10 × 44 × 0.4536 = 199.584 before rounding.
			float epinephrine_result = 10.0F * weight * conversionFactor;
			float atropine_result = 20.0F * weight * conversionFactor;
			// Each _1/_2 pair gives the low and high ends of a range, shown later as "low - high".
			// For example, 20 kg gives bicarbonate 20 - 40 and magnesium 500 - 1000.
			float bicarbonate_result_1 = 1.0F * weight * conversionFactor;
			float bicarbonate_result_2 = 2.0F * weight * conversionFactor;
			float calciumChloride_result_1 = 10.0F * weight * conversionFactor;
			float calciumChloride_result_2 = 20.0F * weight * conversionFactor;
			float calciumGluconate_result_1 = 30.0F * weight * conversionFactor;
			float calciumGluconate_result_2 = 60.0F * weight * conversionFactor;
			float adenosine_result = 0.1F * weight * conversionFactor;
			float amiodarone_result = 5.0F * weight * conversionFactor;
			float lidocaine_result = 1.0F * weight * conversionFactor;
			float procainamide_result_1 = 5.0F * weight * conversionFactor;
			float procainamide_result_2 = 15.0F * weight * conversionFactor;
			float magnesium_result_1 = 25.0F * weight * conversionFactor;
			float magnesium_result_2 = 50.0F * weight * conversionFactor;
			float etomidate_result_1 = 0.2F * weight * conversionFactor;
			float etomidate_result_2 = 0.3F * weight * conversionFactor;
			float ketamine_result_1 = 1.0F * weight * conversionFactor;
			float ketamine_result_2 = 2.0F * weight * conversionFactor;
			float thiopental_result_1 = 4.0F * weight * conversionFactor;
			float thiopental_result_2 = 6.0F * weight * conversionFactor;
			float succinylcholine_result_1 = 1.0F * weight * conversionFactor;
			float succinylcholine_result_2 = 2.0F * weight * conversionFactor;
			float rocuronium_result_1 = 0.6F * weight * conversionFactor;
			float rocuronium_result_2 = 1.2F * weight * conversionFactor;
			
			// Each row is its label, then the rounded amount, then a unit string. Epinephrine and
			// atropine use the ug unit, bicarbonate uses mmol, and every other row uses mg.
			epinephrineText.setText(epinephrine + CheckUtils.roundToInt(epinephrine_result) + units_ug);
			atropineText.setText(atropine + CheckUtils.roundToInt(atropine_result) + units_ug);
			bicarbonateText.setText(bicarbonate + CheckUtils.roundToInt(bicarbonate_result_1) + " - " + CheckUtils.roundToInt(bicarbonate_result_2) + units_mmol);
			calciumChlorideText.setText(calciumChloride + CheckUtils.roundToInt(calciumChloride_result_1) + " - " + CheckUtils.roundToInt(calciumChloride_result_2) + units_mg);
			calciumGluconateText.setText(calciumGluconate + CheckUtils.roundToInt(calciumGluconate_result_1) + " - " + CheckUtils.roundToInt(calciumGluconate_result_2) + units_mg);
			// Adenosine, etomidate and rocuronium go through CheckUtils.round with 1 decimal place
			// instead of roundToInt. For 20 kg their raw values are 2, 4 - 6 and 12 - 24.
			adenosineText.setText(adenosine + CheckUtils.round(adenosine_result, 1) + units_mg);
			amiodaroneText.setText(amiodarone + CheckUtils.roundToInt(amiodarone_result) + units_mg);
			lidocaineText.setText(lidocaine + CheckUtils.roundToInt(lidocaine_result)+ units_mg);
			procainamideText.setText(procainamide + CheckUtils.roundToInt(procainamide_result_1) + " - " + CheckUtils.roundToInt(procainamide_result_2) + units_mg);
			magnesiumText.setText(magnesium + CheckUtils.roundToInt(magnesium_result_1) + " - " + CheckUtils.roundToInt(magnesium_result_2) + units_mg);
			etomidateText.setText(etomidate + CheckUtils.round(etomidate_result_1, 1) + " - " + CheckUtils.round(etomidate_result_2, 1) + units_mg);
			ketamineText.setText(ketamine + CheckUtils.roundToInt(ketamine_result_1) + " - " + CheckUtils.roundToInt(ketamine_result_2) + units_mg);
			thiopentalText.setText(thiopental + CheckUtils.roundToInt(thiopental_result_1) + " - " + CheckUtils.roundToInt(thiopental_result_2) + units_mg);
			succinylcholineText.setText(succinylcholine + CheckUtils.roundToInt(succinylcholine_result_1) + " - " + CheckUtils.roundToInt(succinylcholine_result_2) + units_mg);
			rocuroniumText.setText(rocuronium + CheckUtils.round(rocuronium_result_1, 1) + " - " + CheckUtils.round(rocuronium_result_2, 1) + units_mg);
		}
	}
}
