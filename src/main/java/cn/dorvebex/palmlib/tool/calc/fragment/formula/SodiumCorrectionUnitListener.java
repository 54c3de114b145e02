/*
 * On a unit switch click, updates CALCU_071's labels and weight factor, then recalculates. The
 * explicit calculate is needed because updateUnits in CALCU_071 does not call it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class SodiumCorrectionUnitListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_071 fragment;

    SodiumCorrectionUnitListener(CALCU_071 calcu_071) {
        this.fragment = calcu_071;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.updateUnits();
        fragment.calculate();
    }
}
