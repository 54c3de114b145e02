/*
 * Computes two corrected sodium values from serum sodium and glucose; they differ only in the
 * glucose coefficient. updateUnits reads the unit switch, picks the labels and factors, and
 * recalculates. The unit listener calls updateUnits on every switch click, and a shared text
 * watcher calls calculate on every edit. calculate converts glucose with the current factor,
 * applies both formulas and writes each rounded result into its own view.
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

import unnamed.R;
import unnamed.AppPrefs;

//矫正血清钠
public class CALCU_070 extends CalcuBaseFragment {

    private SwitchButton unitSwitch;
    private String sodiumUnit;
    private String glucoseUnit;
    /**
     * sodiumFactor is 1 in both modes. Only glucoseFactor changes: it is 18.018019 in the second
     * mode, so an entered 5.55 becomes about 100 before the formulas subtract 100.
     */
    private float sodiumFactor;
    private float glucoseFactor;
    private EditText sodiumInput;
    private TextView sodiumUnitText;
    private EditText glucoseInput;
    private TextView glucoseUnitText;
    private TextView correctedSodiumKResult;
    private TextView correctedSodiumHResult;
    private TextWatcher textWatcher = new CorrectedSodiumTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calcu_070, container, false);
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    private View initViews(View rootView) {
        unitSwitch = (SwitchButton) rootView.findViewById(R.id.calcu_070_sb_unit);
        // The stored default_units preference, or 1 when none is stored, sets the switch's
        // starting state.
        unitSwitch.setSelectedValue(AppPrefs.preferences.getInt("default_units", 1));

        sodiumInput = (EditText) rootView.findViewById(R.id.calcu_070_et_serum_sodium);
        sodiumUnitText = (TextView) rootView.findViewById(R.id.calcu_070_tv_serum_sodium_unit);
        glucoseInput = (EditText) rootView.findViewById(R.id.calcu_070_et_serum_glucose);
        glucoseUnitText = (TextView) rootView.findViewById(R.id.calcu_070_tv_serum_glucose_unit);
        correctedSodiumKResult = (TextView) rootView.findViewById(R.id.calcu_070_tv_corrected_sodium_result_k);
        correctedSodiumHResult = (TextView) rootView.findViewById(R.id.calcu_070_tv_corrected_sodium_result_h);

        // Called last because it writes to both unit labels and then calculates from the inputs.
        updateUnits();

        return rootView;
    }

    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new CorrectedSodiumUnitListener(this));
        sodiumInput.addTextChangedListener(textWatcher);
        glucoseInput.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            sodiumUnit = getResources().getString(R.string.unit_mEqL);
            sodiumFactor = 1f;
            glucoseFactor = 1f;
        } else {
            sodiumUnit = getResources().getString(R.string.unit_mmolL);
            sodiumFactor = 1f;
            glucoseFactor = 18.018019f;
        }
        // The glucose input is in mg/dL or mmol/L; both results are sodium values.
        glucoseUnit = getResources().getString(unitSwitch.isFirstValueSelected() ? R.string.unit_mgdL : R.string.unit_mmolL);
        sodiumUnitText.setText(sodiumUnit);
        glucoseUnitText.setText(glucoseUnit);

        calculate();
    }

    @Override
    protected void calculate() {
        // Empty or unparsable input returns without touching either result view, so both keep
        // whatever text they last showed.
        if (TextUtils.isEmpty(glucoseInput.getText())
                || TextUtils.isEmpty(sodiumInput.getText())) {
            return;
        }

        float sodium;
        float glucose;
        try {
            sodium = Float.parseFloat(sodiumInput.getText().toString());
            glucose = Float.parseFloat(glucoseInput.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        sodium *= sodiumFactor;
        glucose *= glucoseFactor;
        // Example: sodium 130 and glucose 400 give 130 + 0.016 * 300 = 134.8, rounded to 135, and
        // 130 + 0.024 * 300 = 137.2, rounded to 137.
        int correctedSodiumK = Math.round(correctedSodiumK(sodium, glucose));
        int correctedSodiumH = Math.round(correctedSodiumH(sodium, glucose));
        String template = getResources().getString(
                R.string.calcu_070_corrected_sodium_result_k);
        // The rounded int is turned into a string first, so the template takes two string
        // arguments: the value and the sodium unit.
        String r = String.format(template, correctedSodiumK + "", sodiumUnit);
        correctedSodiumKResult.setText(r);
        template = getResources().getString(
                R.string.calcu_070_corrected_sodium_result_h);

        r = String.format(template, correctedSodiumH + "", sodiumUnit);
        correctedSodiumHResult.setText(r);
    }

    private float correctedSodiumK(float sodium, float glucose) {
        // Glucose below 100 makes the correction negative, which puts the result below the entered
        // sodium.
        return sodium + 0.016f * (glucose - 100);
    }

    private float correctedSodiumH(float sodium, float glucose) {
        return sodium + 0.024f * (glucose - 100);
    }
}
