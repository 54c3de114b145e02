package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

import unnamed.AppResources;

/**
 * Handles unit-switch clicks for the bicarbonate calculator. The first value selects pounds and
 * mEq/L with a 1/2.2 weight factor; the other selects kilograms and mmol/L with factor 1. It
 * writes the labels and the factor into the fragment's package-visible fields and updates both
 * unit views. It then recalculates so the shown result matches the new factor; the HCO3 value
 * itself is never scaled.
 */
class CALCU_013$1 implements SwitchButton.OnSwitchClickListener {

    final CALCU_013 fragment;

    CALCU_013$1(CALCU_013 calcu_013) {
        fragment = calcu_013;
    }

    @Override
    public void onSwitchClick(View v) {
        if (fragment.unitSwitch.isFirstValueSelected()) {
            fragment.weightUnit = fragment.getResources().getString(AppResources.string.unit_lbs);
            fragment.hco3Unit = fragment.getResources().getString(AppResources.string.unit_mEqL);
            fragment.factor = 0.45454547f;
        } else {
            fragment.weightUnit = fragment.getResources().getString(AppResources.string.unit_kg);
            fragment.hco3Unit = fragment.getResources().getString(AppResources.string.unit_mmolL);
            fragment.factor = 1;
        }
        fragment.weightUnitView.setText(fragment.weightUnit);
        fragment.hco3UnitView.setText(fragment.hco3Unit);
        // calculate
        fragment.calculate();
    }
}
