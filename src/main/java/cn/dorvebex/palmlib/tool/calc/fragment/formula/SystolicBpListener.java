/*
 * On each click, copies the systolic BP switch's selected value into CALCU_067's systolicBpScore,
 * then recalculates so the shown total includes it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class SystolicBpListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_067 fragment;

    SystolicBpListener(CALCU_067 calcu_067) {
        this.fragment = calcu_067;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.systolicBpScore=fragment.systolicBpSwitch.getSelectedValue();
        fragment.calculate();
    }
}
