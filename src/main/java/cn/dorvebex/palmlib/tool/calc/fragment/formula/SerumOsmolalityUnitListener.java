/*
 * On each unit switch click, asks CALCU_069 to reload its labels and factors. updateUnits ends by
 * recalculating, so the result follows the new units.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class SerumOsmolalityUnitListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_069 fragment;

    SerumOsmolalityUnitListener(CALCU_069 calcu_069) {
        this.fragment = calcu_069;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.updateUnits();
    }
}
