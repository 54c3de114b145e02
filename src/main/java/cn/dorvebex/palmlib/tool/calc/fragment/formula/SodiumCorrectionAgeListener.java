/*
 * On each click, stores the age switch's selected value in CALCU_071's age field, then
 * recalculates, because calculate picks the weight factor from that field.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class SodiumCorrectionAgeListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_071 fragment;

    SodiumCorrectionAgeListener(CALCU_071 calcu_071) {
        this.fragment = calcu_071;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.age=fragment.ageSwitch.getSelectedValue();
        fragment.calculate();
    }
}
