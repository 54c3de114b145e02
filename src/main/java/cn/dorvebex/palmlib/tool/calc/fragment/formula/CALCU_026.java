/*
 * Estimates a peak flow value in L/min from age, height and a two-way gender choice. onCreateView
 * inflates the layout, initViews binds the widgets and runs updateUnits once, and setListeners
 * then hooks the unit switch, the gender switch and both text fields so that any change reruns
 * calculate. updateUnits owns unitFactor, which calculate reads to turn the typed height into
 * centimetres, so a unit change has to pass through updateUnits before the next calculation uses
 * the new factor.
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
 * 期望峰流速
 */
public class CALCU_026 extends CalcuBaseFragment {

    /**
     * Set to 0 in initViews and afterwards changed only by a click on the gender switch; calculate
     * handles 0 and 1, and any other value leaves the result at 0.
     */
    int genderIndex;
    SwitchButton genderSwitch;
    private SwitchButton unitSwitch;
    private TextView heightUnitView;
    private EditText ageInput;
    private EditText heightInput;
    private TextView resultView;
    private String flowUnit;
    /**
     * Multiplier from the typed height to centimetres: 2.54 when inches are selected, 1 for
     * centimetres.
     */
    private float unitFactor;
    private String heightUnitText;
    /**
     * One instance is shared by both input fields, so a keystroke in either field recomputes from
     * both.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(AppResources.LayoutIds.calcu_026, container, false);

        initViews(view);

        setListeners();

        return view;
    }

    private View initViews(View view) {
        unitSwitch = (SwitchButton) view
                .findViewById(AppResources.ViewIds.calcu_026_sb_unit);
        // The "default_units" preference falls back to 1 when it has not been stored.
        unitSwitch.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        genderSwitch = (SwitchButton) view
                .findViewById(AppResources.ViewIds.calcu_026_sb_gender);
        ageInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_026_et_age);
        heightInput = (EditText) view.findViewById(AppResources.ViewIds.calcu_026_et_height);
        heightUnitView = (TextView) view
                .findViewById(AppResources.ViewIds.calcu_026_tv_height_unit);
        resultView = (TextView) view
                .findViewById(AppResources.ViewIds.calcu_026_tv_estimated_peak_flow_result);

        // Assigned before updateUnits because updateUnits ends by calling calculate, which reads
        // this field.
        genderIndex = 0;

        // Runs before setListeners, so the first result or placeholder is drawn without any
        // listener firing.
        updateUnits();

        return view;
    }

    private void setListeners() {
        unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                updateUnits();
            }
        });
        genderSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                genderIndex = genderSwitch.getSelectedValue();
                calculate();
            }
        });
        ageInput.addTextChangedListener(textWatcher);
        heightInput.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            heightUnitText = getResources().getString(AppResources.string.unit_inches);
            // For example, 67 inches becomes 67 × 2.54 = 170.18 cm in calculate.
            unitFactor = 2.54f;
        } else {
            heightUnitText = getResources().getString(AppResources.string.unit_cm);
            unitFactor = 1;
        }

        heightUnitView.setText(heightUnitText);
        calculate();
    }

    @Override
    protected void calculate() {
        // Check if a field is missing
        if (TextUtils.isEmpty(ageInput.getText())
                || TextUtils.isEmpty(heightInput.getText())) {
            // The placeholder overwrites any earlier result, so clearing a field also removes a
            // stale value.
            String s = getResources().getString(
                    AppResources.string.calcu_026_estimated_peak_flow_text);
            resultView.setText(s);
            return;
        }

        float resultValue;
        float age;
        float h;
        try {
            age = Float.parseFloat(ageInput.getText().toString());
            h = Float.parseFloat(heightInput.getText().toString()) * unitFactor;
        } catch (NumberFormatException e) {
            // Text such as "." or "-" passes the emptiness check but fails parsing, and ends here
            // with the same placeholder.
            resultView.setText(getResources().getString(
                    AppResources.string.calcu_026_estimated_peak_flow_text));
            return;
        }
        resultValue = 0;
        /** 18岁以上时 */
        if (age > 18) {
            // Over 18 the formula takes height in metres: age 30, 170 cm and genderIndex 0 give
            // (1.58 + 5.48 × 1.7 − 0.041 × 30) × 60 = 579.96 before rounding.
            h /= 100;
            if (genderIndex == 0) {
                resultValue = (1.58f + 5.48f * h - 0.041f * age) * 60;
            }
            if (genderIndex == 1) {
                resultValue = (2.24f + 3.72f * h - 0.03f * age) * 60;
            }
        }
        /** 18岁以下时 */
        if (age <= 18) {
            // At 18 and under, height stays in centimetres and age is not used; an age of exactly
            // 18 lands here and not in the adult branch. Example: genderIndex 1 and 150 cm give
            // 4.33 × 150 − 320.32 = 329.18.
            if (genderIndex == 1) {
                resultValue = 4.33f * h - 320.32f;
            }

            if (genderIndex == 0) {
                resultValue = 4.36f * h - 336.51f;
            }
        }
        // Rounded to one decimal place; nothing clamps the under-18 results, so 70 cm with
        // genderIndex 0 gives 4.36 × 70 − 336.51 = −31.31.
        resultValue = CheckUtils.round(resultValue, 1);
        flowUnit = getResources().getString(AppResources.string.unit_lmin);
        // The resource string is the format template; it receives the rounded float and the L/min
        // unit text.
        String temp = String.format(
                getResources().getString(
                        AppResources.string.calcu_026_estimated_peak_flow_result),
                resultValue, flowUnit);
        resultView.setText(temp);
    }
}
