/*
 * On each click, stores the ECG switch's selected value as CALCU_067's ecgScore, then recalculates
 * so the shown total includes it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class EcgAbnormalListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_067 fragment;

    EcgAbnormalListener(CALCU_067 calcu_067) {
        this.fragment = calcu_067;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.ecgScore=fragment.ecgAbnormalSwitch.getSelectedValue();
        fragment.calculate();
    }
}
