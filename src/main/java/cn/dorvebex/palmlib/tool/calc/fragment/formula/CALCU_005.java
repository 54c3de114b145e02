/*
 * Fragment that turns a body weight into result text with amounts and volumes for one of two
 * routes chosen on a switch. updateUnit sets the weight label and conversion factor, routeSwitch
 * clicks copy the selected value into routeIndex, and edits to the weight field fire the watcher;
 * all three paths end in calculate. calculate scales the typed weight by weightFactor, then picks
 * a template and multipliers based on routeIndex and the weight band.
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

import unnamed.AppPrefs;
import unnamed.R;

public class CALCU_005 extends CalcuBaseFragment {

    private SwitchButton unitSwitch;
    /**
     * routeSwitch and routeIndex have package access; routeIndex mirrors the switch's selected
     * value after each click.
     */
    SwitchButton routeSwitch;
    private EditText weightEdit;
    private TextView weightUnitText, resultText;

    private String unitLabel;
    /**
     * Multiplies the typed weight onto the kg scale that the per-kg multipliers in calculate use:
     * 0.45454544 under the lbs label and 1 under the kg label.
     */
    private float weightFactor;
    int routeIndex;

    private TextWatcher watcher = new TextWatcher() {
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
        View v = inflater.inflate(R.layout.calcu_005, container, false);
        bindViews(v);
        setListeners();
        return v;
    }

    private View bindViews(View v) {
        unitSwitch = (SwitchButton) v.findViewById(R.id.calcu_005_sb_unit);
        // The stored default unit preference, or 1 if none is stored, sets the switch before
        // updateUnit reads it.
        int defUnit = AppPrefs.appConfig.getInt("default_units", 1);
        unitSwitch.setSelectedValue(defUnit);
        routeSwitch = (SwitchButton) v.findViewById(R.id.calcu_005_sb_route_nac);
        weightEdit = (EditText) v.findViewById(R.id.calcu_005_et_weight);
        weightUnitText = (TextView) v.findViewById(R.id.calcu_005_tv_weight_unit);
        resultText = (TextView) v.findViewById(R.id.calcu_005_tv_result);

        // 初始化单位
        updateUnit();
        // routeIndex is set to 0 here instead of being read from routeSwitch; it follows the
        // switch only after the first click.
        routeIndex = 0;     // 默认是静脉注射
        return v;
    }

    private void setListeners() {
        unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                updateUnit();
            }
        });
        routeSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {

            @Override
            public void onSwitchClick(View v) {
                // The selected value is copied before calculate so that this recompute already
                // uses the new route.
                routeIndex = routeSwitch.getSelectedValue();
                calculate();
            }
        });

        weightEdit.addTextChangedListener(watcher);
    }

    /**
     * Switching units reinterprets the number already typed instead of converting it, then
     * recomputes. The views must already be bound because calculate reads weightEdit and
     * resultText.
     */
    final void updateUnit() {
        if (unitSwitch.isFirstValueSelected()) {
            unitLabel = getResources().getString(R.string.unit_lbs);
            weightFactor = 0.45454544f;
        } else {
            unitLabel = getResources().getString(R.string.unit_kg);
            weightFactor = 1f;
        }
        weightUnitText.setText(unitLabel);
        calculate();
    }

    /**
     * Calculations
     */
    @Override
    protected void calculate() {

        // Empty or unparsable text clears the result and returns before any conversion.
        if (TextUtils.isEmpty(weightEdit.getText())) {
            resultText.setText("");
            return;
        }
        float weight;
        try {
            weight = Float.parseFloat(weightEdit.getText().toString());
        } catch (NumberFormatException e) {
            resultText.setText("");
            return;
        }
        // Example: 66 typed under lbs becomes 66 × 0.45454544 ≈ 30 on the kg scale.
        weight = weightFactor * weight;
        String result = "";
        // Route 1 gives two amounts at 140 and 70 per kg. Any routeIndex other than 0 or 1 leaves
        // result empty, which clears the text.
        if (routeIndex == 1) {
            float s1 = Math.round(140 * weight);
            float s2 = Math.round(70 * weight);
            result = String.format(getResources().getString(R.string.calcu_005_conclusion1), s1, s2);
        }

        if (routeIndex == 0) {
            // A weight of 100 or more shows a fixed message and returns before the other bands are
            // tested.
            if (weight >= 100) {
                String result_100 = getResources().getString(R.string.calcu_005_conclusion3);
                resultText.setText(result_100);
                return;
            }

            // The bands are: 40 up to under 100, with fixed volumes of 200, 500 and 1000 mL; over
            // 20 and under 40, with 100, 250 and 500 mL; and 20 or less, with volumes scaled at 3,
            // 7 and 14 ml per kg. Example: 30 gives 4500, 1500 and 3000 with 100, 250 and 500 mL.
            if (weight >= 40) {
                float s1 = Math.round(150 * weight);
                float s2 = Math.round(50 * weight);
                float s3 = Math.round(100 * weight);
                result = String.format(getResources().getString(R.string.calcu_005_conclusion2), s1, "200 ml", s2, "500 mL", s3, "1000 mL");
            }

            if (weight > 20 && weight < 40) {
                float s1 = Math.round(150 * weight);
                float s2 = Math.round(50 * weight);
                float s3 = Math.round(100 * weight);
                result = String.format(getResources().getString(R.string.calcu_005_conclusion2), s1, "100 ml", s2, "250 mL", s3, "500 mL");
            }

            // Math.round returns an int that is widened to float, so the concatenated volumes
            // print with a trailing .0. Example: 10 lbs ≈ 4.545 gives 682, "14.0ml (3ml/kg)", 227,
            // "32.0ml (7ml/kg)", 455 and "64.0ml (14ml/kg)".
            if (weight <= 20) {
                float s1 = Math.round(150 * weight);
                float s2 = Math.round(3 * weight);
                float s3 = Math.round(50 * weight);
                float s4 = Math.round(7 * weight);
                float s5 = Math.round(100 * weight);
                float s6 = Math.round(weight * 14);
                result = String.format(getResources().getString(R.string.calcu_005_conclusion2), s1, s2 + "ml (3ml/kg)", s3, s4 + "ml (7ml/kg)", s5, s6 + "ml (14ml/kg)");
            }
        }
        resultText.setText(result);
    }

}
