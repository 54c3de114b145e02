package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

/**
 * Forwards unit-switch clicks to the fragment's updateUnits, which swaps labels and factors and
 * then recalculates.
 */
class CALCU_014$1 implements SwitchButton.OnSwitchClickListener {

    final CALCU_014 fragment;

    CALCU_014$1(CALCU_014 calcu_014) {
        fragment = calcu_014;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.updateUnits();
    }
}
