/*
 * Computes Holliday-Segar pediatric fluid figures from a body weight and shows them in three
 * result fields. Weight edits (through mTextWatcher) and unit-switch clicks (through updateUnit)
 * both end in calculate. calculate reads the current weight text, scales it by unitRatio into
 * kilograms and rewrites all three outputs. unit and unitRatio are shared state set only by
 * updateUnit, so updateUnit must run before the first calculation; initViews calls it once every
 * view has been found.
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

/**
 * Holliday-Segar 法计算儿童补液量.
 */
public class CALCU_045 extends CalcuBaseFragment {

    private SwitchButton sb_unit;
    private EditText et_weight;
    private TextView tv_weight_unit;
    private EditText et_maintenance_fluids;
    private EditText et_maintenance_fluids_peds;
    private EditText et_pediatric_fluid_bolus;
    /**
     * Set only by updateUnit; unitRatio multiplies the entered weight into kilograms, 1/2.2 for
     * pounds and 1 for kilograms.
     */
    private String unit;
    private float unitRatio;

    /**
     * Attached to the weight field; only the after-change callback does work, so each edit
     * triggers one full recalculation.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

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
        View view = inflater.inflate(R.layout.calcu_045, container, false);
        initViews(view);
        bindListeners();
        return view;
    }

    private View initViews(View view) {

        sb_unit = (SwitchButton) view.findViewById(R.id.calcu_045_sb_unit);
        // Starts the switch at the stored default_units preference, or at 1 when it is unset;
        // updateUnit below reads this selection.
        sb_unit.setSelectedValue(AppPrefs.appConfig.getInt("default_units", 1));
        et_weight = (EditText) view.findViewById(R.id.calcu_045_et_weight);
        tv_weight_unit = (TextView) view.findViewById(R.id.calcu_045_tv_weight_unit);
        et_maintenance_fluids = (EditText) view.findViewById(R.id.calcu_045_et_maintenance_fluids);
        et_maintenance_fluids_peds = (EditText) view.findViewById(R.id.calcu_045_et_maintenance_fluids_peds);
        et_pediatric_fluid_bolus = (EditText) view.findViewById(R.id.calcu_045_et_pediatric_fluid_bolus);

        // Must follow all findViewById calls, because updateUnit writes the unit label and
        // calculate reads the weight field and writes the outputs.
        updateUnit();

        return view;
    }

    private void bindListeners() {

        sb_unit.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View view) {
                updateUnit();
            }
        });

        et_weight.addTextChangedListener(mTextWatcher);
    }

    final void updateUnit() {
        if (sb_unit.isFirstValueSelected()) {
            // lbs
            unit = getResources().getString(R.string.unit_lbs);
            // Divides pounds by 2.2, so 33 lbs becomes about 15 kg.
            unitRatio = 1 / 2.2f;
        } else {
            // kg
            unit = getResources().getString(R.string.unit_kg);
            unitRatio = 1.0f;
        }
        tv_weight_unit.setText(unit);
        // Recalculates so the shown results match the newly selected unit without waiting for an
        // edit.
        calculate();
    }

    @Override
    protected void calculate() {
        // An empty field clears all three results instead of leaving stale figures.
        if (TextUtils.isEmpty(et_weight.getText())) {
            et_maintenance_fluids.setText("");
            et_maintenance_fluids_peds.setText("");
            et_pediatric_fluid_bolus.setText("");
            return;
        }
        float weight;
        try {
            weight = Float.parseFloat(et_weight.getText().toString());
        } catch (NumberFormatException e) {
            et_maintenance_fluids.setText("");
            et_maintenance_fluids_peds.setText("");
            et_pediatric_fluid_bolus.setText("");
            return;
        }
        weight = weight * unitRatio;

        // Piecewise by kilograms: 4 per kg up to 10, then 40 plus 2 per kg from 10 to 20, then 60
        // plus 1 per kg above 20. The int cast truncates, so 7.3 kg gives 29, 15 kg gives 50 and
        // 25 kg gives 65.
        int maintenance_fluids = 0; // 维持补液量
        if (weight <= 10) {
            maintenance_fluids = (int) (weight * 4);
        } else if (weight > 10 && weight <= 20) {
            maintenance_fluids = (int) (40 + 2 * (weight - 10));
        } else if (weight > 20) {
            maintenance_fluids = (int) (60 + 1 * (weight - 20));
        }

        // One and a half times the already truncated maintenance value, rounded: 29 gives 43.5,
        // which rounds to 44.
        int maintenance_fluids_peds = Math.round(maintenance_fluids * 1.5f); // 小儿补液量
        // Twenty per kilogram, taken from the unrounded weight, so 7.3 kg gives 146.
        int pediatric_fluid_bolus = Math.round(weight * 20); // 小儿液体冲量

        et_maintenance_fluids.setText(String.valueOf(maintenance_fluids));
        et_maintenance_fluids_peds.setText(maintenance_fluids_peds + "");
        et_pediatric_fluid_bolus.setText(pediatric_fluid_bolus + "");
    }
}
