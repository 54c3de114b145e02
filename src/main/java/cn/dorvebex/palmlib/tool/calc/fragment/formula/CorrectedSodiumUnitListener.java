/*
 * On each unit switch click, asks CALCU_070 to reload its labels and factors. updateUnits
 * recalculates by itself, so no separate calculate call follows.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CorrectedSodiumUnitListener implements SwitchButton.OnSwitchClickListener {
   final CALCU_070 fragment;

    CorrectedSodiumUnitListener(CALCU_070 calcu_070) {
        this.fragment = calcu_070;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.updateUnits();
    }
}
