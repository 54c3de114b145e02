/*
 * Copies the breath-history switch's selected value into the CALCU_067 fragment's breathScore on
 * each click, then recalculates so the shown total includes the new value.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class BreathHistoryListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_067 fragment;

    BreathHistoryListener(CALCU_067 calcu_067) {
        this.fragment = calcu_067;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.breathScore=fragment.shortnessBreathSwitch.getSelectedValue();
        fragment.calculate();
    }
}
