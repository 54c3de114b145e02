/*
 * On each click, stores the gender switch's selected value in CALCU_071's gender field, then
 * recalculates. calculate reads the field, not the switch, when it picks the weight factor.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class SodiumCorrectionGenderListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_071 fragment;

    SodiumCorrectionGenderListener(CALCU_071 calcu_071) {
        this.fragment = calcu_071;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.gender=fragment.genderSwitch.getSelectedValue();
        fragment.calculate();
    }
}
