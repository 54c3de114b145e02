/*
 * Forwards unit-switch clicks to the fragment's updateUnits, which swaps the unit labels and
 * conversion factors and then recalculates.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_011$1 implements SwitchButton.OnSwitchClickListener {

    final CALCU_011 fragment;

    CALCU_011$1(CALCU_011 calcu_011) {
        fragment = calcu_011;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.updateUnits();
    }
}
