/*
 * Fragment calculator that turns five numeric inputs into two results shown in one of two pressure
 * units. Editing any input fires the shared watcher, and toggling the unit switch runs updateUnit;
 * both paths end in calculate, which parses the fields and formats each result with the current
 * unit label. updateUnit owns pressureBase and unitLabel, which calcBaseExcess and the result
 * formatting read, so it has to run after the views are bound and before calculate first uses
 * them. calcOxygenIndex does not use a stored field and reads the switch directly instead.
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

import unnamed.CheckUtils;
import unnamed.AppPrefs;
import unnamed.R;

public class CALCU_001 extends CalcuBaseFragment {

    private static final String TAG = CALCU_001.class.getName();

    /**
     * Four of these edits feed calcBaseExcess and ageEdit alone feeds calcOxygenIndex; updateUnit
     * relabels only the three unit texts beside the atmos, PaO and PaCO inputs.
     */
    private EditText atmosEdit, paoEdit, pacoEdit, fiozEdit, ageEdit;
    private TextView atmosUnitText, paoUnitText, pacoUnitText, result1Text, result2Text;
    private SwitchButton unitSwitch;

    /**
     * Both are replaced by updateUnit during bindViews, before calculate first reads them.
     */
    private String unitLabel = "";
    private float pressureBase = 0.0f;

    /**
     * One watcher is shared by all five inputs, so any edit recomputes both results; only
     * afterTextChanged does any work.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            calculate();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calcu_001, container, false);
        // bindViews must run before setListeners because the listeners are attached to the views
        // it looks up.
        View contentView = bindViews(v);
        setListeners();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View bindViews(View v) {
        unitSwitch = (SwitchButton) v.findViewById(R.id.sb_unit);
        // The stored default unit preference, or 1 if none is stored, sets the switch before
        // updateUnit reads it.
        int defUnit = AppPrefs.appConfig.getInt("default_units", 1);
        unitSwitch.setSelectedValue(defUnit);
        atmosEdit = (EditText) v.findViewById(R.id.et_atmos);
        atmosUnitText = (TextView) v.findViewById(R.id.tv_atmos_unit);
        paoEdit = (EditText) v.findViewById(R.id.et_PaO);
        paoUnitText = (TextView) v.findViewById(R.id.tv_PaO_unit);
        pacoEdit = (EditText) v.findViewById(R.id.et_PaCO);
        pacoUnitText = (TextView) v.findViewById(R.id.tv_PaCO_unit);
        fiozEdit = (EditText) v.findViewById(R.id.et_FiOz);
        ageEdit = (EditText) v.findViewById(R.id.et_age);
        result1Text = (TextView) v.findViewById(R.id.tv_result_1);
        result2Text = (TextView) v.findViewById(R.id.tv_result_2);

        // 初始化单位
        updateUnit();
        // By now updateUnit has run, which needs every view above to be bound because it ends in
        // calculate; the edits are still empty, so that first call shows the placeholder result
        // texts.
        return v;
    }

    private void setListeners() {
        // A switch click only relabels and recomputes; numbers already typed are not converted, so
        // they are read in the newly selected unit.
        unitSwitch.setOnClickSBListener(new SwitchButton.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(View v) {
                updateUnit();
            }
        });

        atmosEdit.addTextChangedListener(watcher);
        paoEdit.addTextChangedListener(watcher);
        pacoEdit.addTextChangedListener(watcher);
        fiozEdit.addTextChangedListener(watcher);
        ageEdit.addTextChangedListener(watcher);
    }

    /**
     * Picks the constant subtracted from atmos and the unit label for the first switch value or
     * the other one, writes the label to the three pressure unit texts and recomputes at once so
     * the results follow the new unit.
     */
    final void updateUnit() {
        if (unitSwitch.isFirstValueSelected()) {
            pressureBase = 47.0f;
            unitLabel = getResources().getString(R.string.unit_mmHg);
        } else {
            pressureBase = 6.270f;
            unitLabel = getResources().getString(R.string.unit_kpa);
        }
        atmosUnitText.setText(unitLabel);
        paoUnitText.setText(unitLabel);
        pacoUnitText.setText(unitLabel);
        calculate();
    }

    /**
     * Calculations
     */
    @Override
    protected void calculate() {
        // Each result depends only on its own inputs: the age result needs just ageEdit, and the
        // other result needs the four pressure and FiOz inputs, so one can show a number while the
        // other still shows its placeholder.
        if (CheckUtils.isNumber(ageEdit.getText())) {
            float age = Float.parseFloat(ageEdit.getText().toString());
            String result2 = String.format(getResources().getString(R.string.calcu_001_tv_conclusion2), calcOxygenIndex(age), unitLabel);
            result2Text.setText(result2);
        }
        if (CheckUtils.isNumber(atmosEdit.getText()) && CheckUtils.isNumber(paoEdit.getText()) && CheckUtils.isNumber(pacoEdit.getText()) && CheckUtils.isNumber(fiozEdit.getText())) {
            float baseAtmos = Float.parseFloat(atmosEdit.getText().toString());
            float paO = Float.parseFloat(paoEdit.getText().toString());
            float paCO = Float.parseFloat(pacoEdit.getText().toString());
            float fiOz = Float.parseFloat(fiozEdit.getText().toString());
            String result1 = String.format(getResources().getString(R.string.calcu_001_tv_conclusion1), calcBaseExcess(baseAtmos, paO, paCO, fiOz), unitLabel);
            result1Text.setText(result1);
        }
        // When all five inputs are numbers, both results are computed and set again; otherwise the
        // else branch restores the placeholder only on the side whose inputs are incomplete,
        // leaving any result set above in place.
        if (CheckUtils.isNumber(atmosEdit.getText()) && CheckUtils.isNumber(paoEdit.getText()) && CheckUtils.isNumber(pacoEdit.getText()) && CheckUtils.isNumber(fiozEdit.getText()) && CheckUtils.isNumber(ageEdit.getText())) {
            float baseAtmos = Float.parseFloat(atmosEdit.getText().toString());
            float paO = Float.parseFloat(paoEdit.getText().toString());
            float paCO = Float.parseFloat(pacoEdit.getText().toString());
            float fiOz = Float.parseFloat(fiozEdit.getText().toString());
            float age = Float.parseFloat(ageEdit.getText().toString());
            String result1 = String.format(getResources().getString(R.string.calcu_001_tv_conclusion1), calcBaseExcess(baseAtmos, paO, paCO, fiOz), unitLabel);
            String result2 = String.format(getResources().getString(R.string.calcu_001_tv_conclusion2), calcOxygenIndex(age), unitLabel);
            result1Text.setText(result1);
            result2Text.setText(result2);
        } else {
            if (!CheckUtils.isNumber(atmosEdit.getText()) || !CheckUtils.isNumber(paoEdit.getText()) || !CheckUtils.isNumber(pacoEdit.getText()) || !CheckUtils.isNumber(fiozEdit.getText())) {
                String result1 = getResources().getString(R.string.calcu_001_tv_result1);
                result1Text.setText(result1);
            }
            if (!CheckUtils.isNumber(ageEdit.getText())) {
                String result2 = getResources().getString(R.string.calcu_001_tv_result2);
                result2Text.setText(result2);
            }
        }
    }

    /*
     * FiO2 / 100 × (大气压 - pressureBase) - PaCO2 / 0.8 - PaO2，保留 1 位小数
     */
    private float calcBaseExcess(float atmos, float paO, float paCO, float fiOz) {
        // Example in the first unit (base 47): atmos 760, FiOz 21, PaCO 40 and PaO 90 give 0.21 ×
        // 713 − 50 − 90 = 9.73, which is rounded to 9.7.
        return CheckUtils.round(fiOz / 100f * (atmos - pressureBase) - paCO / 0.8f - paO, 1);
    }

    /*
     * 年龄 / 4 + 4，另一单位下再除以 7.5，保留 2 位小数
     */
    private float calcOxygenIndex(float age) {
        // Example: age 40 gives 4 + 10 = 14.00 in the first unit and 14 / 7.5 = 1.8667, rounded to
        // 1.87, in the other unit.
        if (unitSwitch.isFirstValueSelected()) {
            return CheckUtils.round(4f + age / 4f, 2);
        } else {
            return CheckUtils.round((4f + age / 4f) / 7.5f, 2);
        }
    }
}
