/*
 * Estimates daily energy expenditure from weight, height, age and sex, and shows it rounded with a
 * kcal/day unit string. onCreateView finds the views, applies the stored unit preference through
 * updateUnits, and only then attaches listeners. Unit-switch clicks go through updateUnits,
 * sex-switch clicks set the sex field, and text edits call calculate directly. Every path ends in
 * calculate, which scales the raw input to kilograms and centimetres with the current factors
 * before applying the formula.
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
import unnamed.AppPrefs;

public class CALCU_011 extends CalcuBaseFragment {

    private SwitchButton unitSwitch;
    SwitchButton sexSwitch;
    private EditText weightInput;
    private TextView weightUnitView;
    private EditText heightInput;
    private TextView heightUnitView;
    private EditText ageInput;
    private TextView resultView;

    private String weightUnitLabel;
    private String heightUnitLabel;
    private float weightFactor;
    private float heightFactor;

    /**
     * Picks the formula in calculate: 0 and 1 each have their own coefficients, and any other
     * value leaves the result at 0. It starts at 0 and changes only when the sex switch is
     * clicked.
     */
    int sex;

    private String energyUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                AppResources.LayoutIds.calcu_011, container, false);
        view = initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        unitSwitch = (SwitchButton) view.findViewById(AppResources.ViewIds.calcu_011_sb_unit);
        // Restores the preferred unit system from app settings, using 1 when no value is stored;
        // this has to come before updateUnits, which reads the switch.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        sexSwitch = (SwitchButton) view.findViewById(AppResources.ViewIds.calcu_011_sb_sex);

        weightInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_011_et_weight);
        weightUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_011_tv_weight_unit);

        heightInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_011_et_height);
        heightUnitView = (TextView) view.findViewById(AppResources.ViewIds.calcu_011_tv_height_unit);

        ageInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_011_et_age);

        resultView = (TextView) view.findViewById(AppResources.ViewIds.calcu_011_tv_basal_energy_expenditure_result);

        // Runs last so that every view it and calculate touch has already been found; with empty
        // inputs it only shows the blank result.
        updateUnits();
        return view;
    }

    /**
     * Listeners go on after initViews, so the first updateUnits call fires none of them. The
     * textWatcher field is already set because field initializers run when the fragment is
     * constructed.
     */
    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new CALCU_011$1(this));
        sexSwitch.setOnClickSBListener(new CALCU_011$2(this));
        weightInput.addTextChangedListener(textWatcher);
        heightInput.addTextChangedListener(textWatcher);
        ageInput.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            weightUnitLabel = getResources().getString(AppResources.string.unit_lbsh);
            heightUnitLabel = getResources().getString(AppResources.string.unit_inchesh);
            // Imperial input: inches times 2.54 give centimetres and pounds times 1/2.2 give
            // kilograms, so 154 lb becomes 70 kg.
            heightFactor = 2.54f;
            weightFactor = 1/2.2f;
        } else {
            weightUnitLabel = getResources().getString(AppResources.string.unit_kg);
            heightUnitLabel = getResources().getString(AppResources.string.unit_cm);
            weightFactor = 1;
            heightFactor = 1;
        }

        weightUnitView.setText(weightUnitLabel);
        heightUnitView.setText(heightUnitLabel);
        // calculate
        calculate();
    }
    private TextWatcher textWatcher = new CALCU_011$3(this);


    @Override
    protected void calculate() {
        // If any field is empty, the result template is filled with empty strings for the value
        // and the unit instead of a number.
        if (TextUtils.isEmpty(heightInput.getText()) || TextUtils.isEmpty(weightInput.getText()) ||
                TextUtils.isEmpty(ageInput.getText())) {
            String text = String.format(getResources().getString(AppResources.string.calcu_011_basal_energy_expenditure_result),"","");

            resultView.setText(text);
        } else {
            float weight;
            float height;
            float age;
            try {
                weight = Float.parseFloat(weightInput.getText().toString());
                height = Float .parseFloat(heightInput.getText().toString());
                age = Float.parseFloat(ageInput.getText().toString());
            } catch (NumberFormatException e) {
                resultView.setText(String.format(getResources().getString(AppResources.string.calcu_011_basal_energy_expenditure_result),"",""));
                return;
            }
            weight = weight * weightFactor;
            height = height * heightFactor;
            float result = 0;
            // Example with sex 0, 70 kg, 175 cm and age 30: 66.5 + 962.5 + 875.525 − 203.25 =
            // 1701.275, which rounds to 1701.
            if (sex==0) {
                result = 66.5f +  (13.75f*weight) + (5.003f*height) - (6.775f*age);
            }
            if (sex==1) {
                result =655.1f +  (9.563f*weight) + (1.850f*height) - (4.676f*age);
            }
            // Math.round returns an int here, so the stored float holds a whole number.
            result = Math.round(result);
            String format = getResources().getString(AppResources.string.calcu_011_basal_energy_expenditure_result);
            energyUnit = getResources().getString(AppResources.string.unit_kcalday);
            String text = String.format(format,result,energyUnit);
            resultView.setText(text);

        }

    }

}
