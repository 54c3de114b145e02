/*
 * Computes a sodium deficit from a patient's weight, measured serum sodium and target sodium, and
 * refreshes it live as the user types. onCreateView inflates the layout, initViews looks up the
 * widgets and sets the units, and bindListeners then hooks up the switches and inputs. Every input
 * edit or switch click ends in calculate. updateUnits fills the shared unit strings and
 * weightFactor that calculate reads, so it must run before any result is formatted.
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

import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.AppResources.string;
import unnamed.CheckUtils;
import unnamed.AppPrefs;

public class CALCU_072 extends CalcuBaseFragment {

    /**
     * The first value selects pound and mEq units; the other value selects kilogram and mmol
     * units.
     */
    private SwitchButton unitSwitch;
    private EditText weightInput;
    private TextView weightUnitView;
    private EditText serumNaInput;
    private TextView serumNaUnitView;
    private EditText desiredNaInput;
    private TextView desiredNaUnitView;
    private TextView deficitResultView;
    /**
     * These four fields are set only by updateUnits. weightFactor scales the typed weight into
     * kilograms before the formula uses it.
     */
    private String weightUnit;
    private String sodiumUnit;
    private String sodiumUnitLong;
    private float weightFactor;
    /**
     * Holds 1 to select the 0.5 coefficient; any other value selects 0.6.
     */
    int gender;
    SwitchButton genderSwitch;

    /**
     * All three inputs share this watcher, so editing any of them recomputes the whole result from
     * the current text.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.calcu_072, container, false);
        // The views must be looked up before bindListeners attaches to them, or the listener calls
        // would reach null fields.
        initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {
        unitSwitch = view.findViewById(ViewIds.calcu_072_sb_unit);
        // Starts on the stored default_units setting, with 1 as the fallback value.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        genderSwitch = view.findViewById(ViewIds.calcu_072_sb_gender);
        weightInput = view.findViewById(ViewIds.calcu_072_et_normal_pt_weight);
        weightUnitView = view.findViewById(ViewIds.calcu_072_tv_normal_pt_weight_unit);
        serumNaInput = view.findViewById(ViewIds.calcu_072_et_serum_na);
        serumNaUnitView = view.findViewById(ViewIds.calcu_072_tv_serum_na_unit);
        desiredNaInput = view.findViewById(ViewIds.calcu_072_et_desired_na);
        desiredNaUnitView = view.findViewById(ViewIds.calcu_072_tv_desired_na_unit);
        deficitResultView = view.findViewById(ViewIds.calcu_072_tv_sodium_deficit_result);
        // Called only after every widget is found, because updateUnits writes the unit labels and
        // then calls calculate, which reads all three inputs. While the fields are still empty,
        // this only blanks the result.
        updateUnits();
        // Set after updateUnits, so the gender switch's starting position is never read here.
        // gender stays 0 until that switch is clicked.
        gender = 0;
        return view;
    }

    public void bindListeners() {
        unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                updateUnits();
            }
        });
        genderSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                // Reads the switch on each click so the calculate call below uses the latest
                // choice.
                gender = genderSwitch.getSelectedValue();
                calculate();
            }
        });
        weightInput.addTextChangedListener(textWatcher);
        serumNaInput.addTextChangedListener(textWatcher);
        desiredNaInput.addTextChangedListener(textWatcher);
    }

    /**
     * Switching units relabels the fields but leaves the typed numbers as they are. The calculate
     * call at the end rereads the same digits in the new unit.
     */
    final void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            weightUnit = this.getResources().getString(string.unit_lbs);
            sodiumUnit = this.getResources().getString(string.unit_mEq);
            sodiumUnitLong = this.getResources().getString(string.unit_mEqL);
            // converts pounds to kilograms
            weightFactor = 0.45454544F;
        } else {
            weightUnit = this.getResources().getString(string.unit_kg);
            sodiumUnit = this.getResources().getString(string.unit_mmol);
            sodiumUnitLong = this.getResources().getString(string.unit_mmolL);
            // Kilogram weights are used exactly as typed.
            weightFactor = 1.0F;
        }
        weightUnitView.setText(weightUnit);
        serumNaUnitView.setText(sodiumUnitLong);
        desiredNaUnitView.setText(sodiumUnitLong);
        calculate();
    }

    @Override
    protected void calculate() {
        // All three fields must be non-empty. Otherwise the else branch shows the result template
        // with a blank value and unit.
        if (!TextUtils.isEmpty(weightInput.getText()) && !TextUtils.isEmpty(serumNaInput.getText()) && !TextUtils.isEmpty(desiredNaInput.getText())) {
            float naNum;
            float naCurrentNum;
            float weightNum;
            try {
                naNum = Float.parseFloat(serumNaInput.getText().toString());
                naCurrentNum = Float.parseFloat(desiredNaInput.getText().toString());
                weightNum = Float.parseFloat(weightInput.getText().toString());
            } catch (NumberFormatException e) {
                deficitResultView.setText(String.format(this.getResources().getString(string.calcu_072_sodium_deficit_result), "", ""));
                return;
            }
            // fraction of body weight used, chosen by the gender switch
            float dscoefficient = gender == 1 ? 0.5F : 0.6F;
            // Example in pounds: 154 × 0.45454544 ≈ 70 kg. With gender 0 (coefficient 0.6), serum
            // 120 and desired 130 give 0.6 × 70 × 10 = 420. A desired value below serum gives a
            // negative result.
            float sodiumDeficitNum = computeDeficit(weightNum * weightFactor, naNum, naCurrentNum, dscoefficient);
            sodiumDeficitNum = CheckUtils.round(sodiumDeficitNum, 1);
            // Uses sodiumUnit, the short unit set by updateUnits, rather than the per-litre
            // sodiumUnitLong shown beside the inputs.
            String deficitStr = String.format(this.getResources().getString(string.calcu_072_sodium_deficit_result), sodiumDeficitNum, sodiumUnit);
            deficitResultView.setText(deficitStr);
        } else {
            String deficitStr = String.format(this.getResources().getString(string.calcu_072_sodium_deficit_result), "", "");
            deficitResultView.setText(deficitStr);
        }
    }

    // deficit = coefficient * weight * (desired Na - serum Na)
    private float computeDeficit(float weight, float serumNa, float desiredNa, float gender) {
        float result = gender * weight * (desiredNa - serumNa);
        return result;
    }
}
