/*
 * Computes serum osmolality from sodium, BUN, glucose and ethanol text inputs and shows it in a
 * unit chosen by a switch. The switch starts from the default_units preference. updateUnits sets
 * the unit labels and three conversion factors from the switch and then recalculates. One shared
 * text watcher and the unit listener both call back into this fragment, so any edit or unit change
 * redraws the result. calculate scales the three concentration inputs by the current factors
 * before applying one fixed formula, so both unit modes use the same arithmetic.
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
import unnamed.CheckUtils;
import unnamed.AppPrefs;

//血清渗透压
public class CALCU_069 extends CalcuBaseFragment {

    private SwitchButton unitSwitch;
    private String osmolalityUnit;
    private String sodiumUnit;
    private String concentrationUnit;
    /**
     * These multipliers are applied in calculate. They are 1 in the first unit mode; in the other
     * mode they scale the inputs so the divisors in calculateOsmolality nearly cancel them.
     */
    private float bunFactor;
    private float glucoseFactor;
    private float ethanolFactor;
    private EditText sodiumInput;
    private TextView sodiumUnitText;
    private EditText bunInput;
    private TextView bunUnitText;
    private EditText glucoseInput;
    private TextView glucoseUnitText;
    private EditText ethanolInput;
    private TextView ethanolUnitText;
    private TextView resultText;
    /**
     * One watcher instance is shared by all four inputs. It does not check which field changed; it
     * just recalculates.
     */
    private TextWatcher textWatcher = new SerumOsmolalityTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calcu_069, container, false);
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    private View initViews(View rootView) {
        unitSwitch = (SwitchButton) rootView.findViewById(R.id.calcu_069_sb_unit);
        unitSwitch.setSelectedValue(AppPrefs.preferences.getInt("default_units", 1));

        sodiumInput = (EditText) rootView.findViewById(R.id.calcu_069_et_Na);
        sodiumUnitText = (TextView) rootView.findViewById(R.id.calcu_069_tv_Na_unit);
        bunInput = (EditText) rootView.findViewById(R.id.calcu_069_et_bun);
        bunUnitText = (TextView) rootView.findViewById(R.id.calcu_069_tv_bun_unit);
        glucoseInput = (EditText) rootView.findViewById(R.id.calcu_069_et_glucose);
        glucoseUnitText = (TextView) rootView.findViewById(R.id.calcu_069_tv_glucose_unit);
        ethanolInput = (EditText) rootView.findViewById(R.id.calcu_069_et_ethanol);
        ethanolUnitText = (TextView) rootView.findViewById(R.id.calcu_069_tv_ethanol_unit);
        resultText = (TextView) rootView.findViewById(R.id.calcu_069_serum_osmolality_result);

        // Runs after every label view is found, because updateUnits writes those labels and then
        // calls calculate, which reads the inputs and the result view.
        updateUnits();

        return rootView;
    }

    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new SerumOsmolalityUnitListener(this));
        sodiumInput.addTextChangedListener(textWatcher);
        bunInput.addTextChangedListener(textWatcher);
        glucoseInput.addTextChangedListener(textWatcher);
        ethanolInput.addTextChangedListener(textWatcher);
    }

    final void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            sodiumUnit = getResources().getString(R.string.unit_mEqL);
            concentrationUnit = getResources().getString(R.string.unit_mgdL);
            osmolalityUnit = getResources().getString(R.string.unit_mosmkg);
            bunFactor = 1f;
            glucoseFactor = 1f;
            ethanolFactor = 1f;
        } else {
            sodiumUnit = getResources().getString(R.string.unit_mmolL);
            concentrationUnit = getResources().getString(R.string.unit_mmolL);
            osmolalityUnit = getResources().getString(R.string.unit_mmolkg);
            bunFactor = 2.8011205f;
            glucoseFactor = 18.018019f;
            ethanolFactor = 4.608295f;
        }
        sodiumUnitText.setText(sodiumUnit);
        bunUnitText.setText(concentrationUnit);
        glucoseUnitText.setText(concentrationUnit);
        ethanolUnitText.setText(concentrationUnit);

        calculate();
    }

    @Override
    protected void calculate() {
        // Any empty field blanks the result by formatting the template with two empty strings in
        // place of a value and a unit.
        if (TextUtils.isEmpty(sodiumInput.getText())
                || TextUtils.isEmpty(bunInput.getText())
                || TextUtils.isEmpty(glucoseInput.getText())
                || TextUtils.isEmpty(ethanolInput.getText())) {
            String r = String.format(getResources().getString(
                    R.string.calcu_069_serum_osmolality_result), "", "");
            resultText.setText(r);
            return;
        }

        float sodium, bun, glucose, ethanol;
        try {
            sodium = Float.parseFloat(sodiumInput.getText().toString());
            bun = Float.parseFloat(bunInput.getText().toString());
            glucose = Float.parseFloat(glucoseInput.getText().toString());
            ethanol = Float.parseFloat(ethanolInput.getText().toString());
        } catch (NumberFormatException e) {
            String r = String.format(getResources().getString(
                    R.string.calcu_069_serum_osmolality_result), "", "");
            resultText.setText(r);
            return;
        }
        // In the second mode, for example, glucose 5 becomes 5 * 18.018019 = 90.09, and
        // calculateOsmolality then divides it by 18, giving about 5.005.
        bun *= bunFactor;
        glucose *= glucoseFactor;
        ethanol *= ethanolFactor;
        float osmolality = calculateOsmolality(sodium, bun, glucose, ethanol);
        // The value is rounded by CheckUtils.round, with 1 as its second argument, before it is
        // formatted with the unit label.
        osmolality = CheckUtils.round(osmolality, 1);
        String r = String.format(getResources().getString(
                R.string.calcu_069_serum_osmolality_result), osmolality, osmolalityUnit);
        resultText.setText(r);
    }

    private float calculateOsmolality(float sodium, float bun, float glucose, float ethanol) {
        // Example in the first mode: sodium 140, BUN 14, glucose 90 and ethanol 0 give 280 + 5 + 5
        // + 0 = 290.
        return 2 * sodium + bun / 2.8f + glucose / 18 + ethanol / 4.6f;
    }

}
