/*
 * Estimates creatinine clearance from age, weight, serum creatinine and sex, with a switch between
 * two sets of input units. refreshUnits picks the unit labels and the factors that bring both unit
 * sets onto one scale, then recalculates. calculate reads those factors, so it must not run before
 * refreshUnits has set them. Edits to the three fields and taps on either switch all lead back to
 * calculate, which writes the result only when every field parses.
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

public class CALCU_022 extends CalcuBaseFragment {
    private SwitchButton unitSwitch;
    private SwitchButton sexSwitch;
    private EditText ageInput;
    private EditText weightInput;
    private TextView weightUnitView;
    private EditText creatinineInput;
    private TextView creatinineUnitView;
    private TextView clearanceResult;
    /**
     * Multiplier for the typed weight: about 1/2.2 in the pounds set, and 1 in the kilogram set.
     */
    private float weightFactor;
    /**
     * Multiplier for the typed creatinine: 1 in the mg/dL set, and about 1/88.4 in the µmol/L set,
     * so both sets reach the formula on the same scale.
     */
    private float creatinineFactor;
    /**
     * Final multiplier on the result; both branches of refreshUnits set it to 1.
     */
    private float unitFactor;
    /**
     * Set in calculate from the sex switch on each run: 1 for value 0, and 0.85 for any other
     * value.
     */
    private float sexFactor;
    private String weightUnit;
    private String creatinineUnit;
    private String clearanceUnit;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            CALCU_022.this.calculate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initViews(inflater.inflate(AppResources.LayoutIds.calcu_022, container, false));
        addListeners();
        return rootView;
    }

    private View initViews(View rootView) {
        this.unitSwitch = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_022_sb_unit);
        // The stored unit preference sets the switch's starting value, falling back to 1 when none
        // is stored; refreshUnits below reads which value is selected.
        this.unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        this.sexSwitch = (SwitchButton) rootView.findViewById(AppResources.ViewIds.calcu_022_sb_sex);
        this.ageInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_022_et_age);
        this.weightInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_022_et_weight);
        this.weightUnitView = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_022_tv_weight_unit);
        this.creatinineInput = (EditText) rootView.findViewById(AppResources.ViewIds.calcu_022_et_serum_creatinine);
        this.creatinineUnitView = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_022_tv_serum_creatinine_unit);
        this.clearanceResult = (TextView) rootView.findViewById(AppResources.ViewIds.calcu_022_tv_creatinine_clearance_result);
        // Runs only after every view is found, because it writes both unit labels and calls
        // calculate, which reads the inputs.
        refreshUnits();
        return rootView;
    }

    private void addListeners() {
        this.unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                CALCU_022.this.refreshUnits();
            }
        });
        this.sexSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                CALCU_022.this.calculate();
            }
        });
        this.ageInput.addTextChangedListener(this.textWatcher);
        this.weightInput.addTextChangedListener(this.textWatcher);
        this.creatinineInput.addTextChangedListener(this.textWatcher);
    }

    final void refreshUnits() {
        // The first switch value means pounds and mg/dL; the other means kilograms and µmol/L.
        if (this.unitSwitch.isFirstValueSelected()) {
            this.weightUnit = getResources().getString(AppResources.string.unit_lbs);
            this.creatinineUnit = getResources().getString(AppResources.string.unit_mgdL);
            this.weightFactor = 0.45454544f;
            this.unitFactor = 1.0f;
            this.creatinineFactor = 1.0f;
        } else {
            this.weightUnit = getResources().getString(AppResources.string.unit_kg);
            this.creatinineUnit = getResources().getString(AppResources.string.unit_umolL);
            this.weightFactor = 1.0f;
            this.creatinineFactor = 0.011312217f;
            this.unitFactor = 1.0f;
        }
        this.weightUnitView.setText(this.weightUnit);
        this.creatinineUnitView.setText(this.creatinineUnit);
        // Recalculating at once converts the numbers already typed with the new factors, instead
        // of waiting for the next edit.
        calculate();
    }

    @Override
    protected void calculate() {
        // Any empty field ends the method without touching the label, so the last result stays
        // shown.
        if (!TextUtils.isEmpty(this.ageInput.getText()) && !TextUtils.isEmpty(this.weightInput.getText()) && !TextUtils.isEmpty(this.creatinineInput.getText())) {
            float age;
            float weight;
            float creatinine;
            try {
                age = Float.parseFloat(this.ageInput.getText().toString());
                // Inputs are converted right after parsing, so everything below works in kilograms
                // and on the mg/dL scale.
                weight = Float.parseFloat(this.weightInput.getText().toString()) * this.weightFactor;
                creatinine = Float.parseFloat(this.creatinineInput.getText().toString()) * this.creatinineFactor;
            } catch (NumberFormatException e) {
                // Incomplete numbers such as "." or "-" leave the previous result text as it was.
                return;
            }
            float numerator = 140.0f - age;
            if (this.sexSwitch.getSelectedValue() == 0) {
                this.sexFactor = 1.0f;
            } else {
                this.sexFactor = 0.85f;
            }
            // Example in the kilogram set: age 40, weight 70 and creatinine 88.4 µmol/L, which
            // becomes about 1.0, give 100 × 70 × 1 / 72 = 97.222. With a sex value other than 0
            // the result is 5950 / 72 = 82.639. A creatinine of 0 divides by zero in float
            // arithmetic and gives infinity instead of an exception.
            float clearance = ((numerator * weight) * this.sexFactor) / (72.0f * creatinine);
            // Rounded to three decimals after the unit multiplier is applied.
            float clearance2 = CheckUtils.round(clearance * this.unitFactor, 3);
            String string = getResources().getString(AppResources.string.calcu_022_creatinine_clearance_result);
            this.clearanceUnit = getResources().getString(AppResources.string.unit_mlmin);
            String clearance_show = String.format(string, Float.valueOf(clearance2), this.clearanceUnit);
            this.clearanceResult.setText(clearance_show);
        }
    }
}
