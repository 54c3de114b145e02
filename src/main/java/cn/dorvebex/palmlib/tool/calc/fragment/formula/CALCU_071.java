/*
 * Computes three rounded fluid figures from body weight, serum sodium, gender, age group and a
 * chosen fluid type. The gender and age switches each have a listener that stores the new value
 * here and calls calculate. The shared text watcher calls calculate on weight and sodium edits.
 * calculate converts the weight, scales it by a factor picked from age and gender, looks up the
 * fluid's sodium and turns the sodium difference into the results.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonex.common.widget.CornerListView;
import com.dravonex.common.widget.SwitchButton;

import unnamed.R;
import unnamed.AppPrefs;
import unnamed.ResultListAdapter;

//血钠纠正补液速度
public class CALCU_071 extends CalcuBaseFragment {

    private SwitchButton unitSwitch;
    /**
     * Package-private so the gender and age listeners can read their selected values.
     */
    SwitchButton genderSwitch;
    SwitchButton ageSwitch;

    private EditText weightInput;
    private TextView weightUnitText;
    private EditText sodiumInput;
    private TextView sodiumUnitText;
    private CornerListView fluidList;
    private TextView resultText;

    private String weightUnit;
    private String sodiumUnit;
    private float weightFactor;
    /**
     * Set to 0 in initViews and afterwards by the gender and age listeners. calculate reads only
     * these fields, not the switches.
     */
    int gender;
    int age;

    private TextWatcher textWatcher = new SodiumCorrectionTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calcu_071, container, false);
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    private View initViews(View rootView) {
        unitSwitch = (SwitchButton) rootView.findViewById(R.id.calcu_071_sb_unit);
        unitSwitch.setSelectedValue(AppPrefs.preferences.getInt("default_units", 1));
        genderSwitch= (SwitchButton) rootView.findViewById(R.id.calcu_071_sb_gender);
        ageSwitch= (SwitchButton) rootView.findViewById(R.id.calcu_071_sb_age);

        weightInput = (EditText) rootView.findViewById(R.id.calcu_071_et_weight);
        weightUnitText = (TextView) rootView.findViewById(R.id.calcu_071_weight_unit);
        sodiumInput = (EditText) rootView.findViewById(R.id.calcu_071_et_serum_na);
        sodiumUnitText = (TextView) rootView.findViewById(R.id.calcu_071_serum_na_unit);
        resultText = (TextView) rootView.findViewById(R.id.calcu_071_tv_result);

        fluidList = (CornerListView) rootView.findViewById(R.id.calcu_071_lv_type_fluid);
        // The adapter is built from a value array and a display array. calculate later casts the
        // list's adapter back to ResultListAdapter and reads getTotal as the fluid type.
        ResultListAdapter typeFluidAdapter = new ResultListAdapter(getActivity(),
                createItems(R.array.calcu_071_type_fluid_value, R.array.calcu_071_type_fluid_show));
        fluidList.setAdapter(typeFluidAdapter);

        // updateUnits does not calculate here, so the result view keeps its layout text until the
        // first edit or switch click.
        updateUnits();
        gender=0;
        age=0;

        return rootView;
    }

    private void bindListeners() {
        unitSwitch.setOnClickSBListener(new SodiumCorrectionUnitListener(this));
        genderSwitch.setOnClickSBListener(new SodiumCorrectionGenderListener(this));
        ageSwitch.setOnClickSBListener(new SodiumCorrectionAgeListener(this));
        weightInput.addTextChangedListener(textWatcher);
        sodiumInput.addTextChangedListener(textWatcher);
        fluidList.setOnItemClickListener(singleChoiceListener);
    }

    final void updateUnits() {
        if (unitSwitch.isFirstValueSelected()) {
            weightUnit = getResources().getString(R.string.unit_lbs);
            sodiumUnit = getResources().getString(R.string.unit_mEqL);
            // 0.45454544 is 1/2.2, so 220 entered in the first mode becomes 100 after conversion.
            weightFactor = 0.45454544f;
        } else {
            weightUnit = getResources().getString(R.string.unit_kg);
            sodiumUnit = getResources().getString(R.string.unit_mmolL);
            weightFactor = 1.0f;
        }
        weightUnitText.setText(weightUnit);
        sodiumUnitText.setText(sodiumUnit);
    }

    @Override
    protected void calculate() {
        if (TextUtils.isEmpty(weightInput.getText())
                || TextUtils.isEmpty(sodiumInput.getText())) {
            String r = getResources().getString(R.string.calcu_071_result);
            resultText.setText(r);
            return;
        }

        float weight;
        float sodium;
        try {
            weight = Float.parseFloat(weightInput.getText().toString());
            sodium = Float.parseFloat(sodiumInput.getText().toString());
        } catch (NumberFormatException e) {
            resultText.setText(getResources().getString(R.string.calcu_071_result));
            return;
        }

        ResultListAdapter typeFluidAdapter = (ResultListAdapter) fluidList.getAdapter();
        long type_fluid = typeFluidAdapter.getTotal();

        weight *= weightFactor;
        // 按年龄和性别取体重系数
        float multiple = 0f;
        // Factors by case: age 0 gives 0.6; age 1 gives 0.5 for gender 1 and 0.6 otherwise; age 2
        // gives 0.45 for gender 1 and 0.5 otherwise. Any other age leaves the factor at 0, so body
        // is 0 and only the added 1 remains in the divisor.
        if (age == 0) {
            multiple = 0.6f;
        }
        if (age == 1) {
            if (gender == 1) {
                multiple = 0.5f;
            } else {
                multiple = 0.6f;
            }
        }
        if (age == 2) {
            if (gender == 1) {
                multiple = 0.45f;
            } else {
                multiple = 0.5f;
            }
        }

        float body = weight * multiple;

        float insensibleLoss = 1.0f;
        long fluidSodium = 0;
        // Fluid types 0 to 3 map to 513, 154, 130 and 77. Any other type leaves 0, so any sodium
        // of 0 or more triggers the dialog below.
        if (type_fluid == 0)
            fluidSodium = 513;
        if (type_fluid == 1)
            fluidSodium = 154;
        if (type_fluid == 2)
            fluidSodium = 130;
        if (type_fluid == 3)
            fluidSodium = 77;

        // When serum sodium is at or above the fluid's, a dialog is shown and the result text keeps
        // its previous content.
        if (sodium >= fluidSodium) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(
                            "Choose a different fluid: your patient's serum sodium is higher than the fluid's sodium!")
                    .setPositiveButton("确定", null).show();
            return;
        }

        // Example: 70 kg, age 0, fluid 154 and sodium 120 give body = 42 and incr = 34 / 43 ≈
        // 0.7907.
        float incr = (fluidSodium - sodium) / (body + insensibleLoss);

        // Each result is its target / incr / 24 * 1000, rounded to a whole number and held as a
        // float for the template. The example gives 632, 1265 and 2529.
        float result12 = Math.round(12 / incr / 24 * 1000);
        float result24 = Math.round(24 / incr / 24 * 1000);
        float result48 = Math.round(48 / incr / 24 * 1000);
        String template = getResources().getString(R.string.calcu_071_final_result);
        String r = String.format(template, result12, result24, result48);
        resultText.setText(r);
    }

}
