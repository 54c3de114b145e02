/*
 * On each click, copies the hematocrit switch's selected value into CALCU_067's hematocritScore,
 * then calls calculate so the displayed total reflects it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class HematocritListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_067 fragment;

    HematocritListener(CALCU_067 calcu_067) {
        this.fragment = calcu_067;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.hematocritScore=fragment.hematocritSwitch.getSelectedValue();
        fragment.calculate();
    }
}
