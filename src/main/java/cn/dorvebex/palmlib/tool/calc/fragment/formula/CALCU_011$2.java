/*
 * Handles sex-switch clicks by copying the switch's selected value into the fragment's sex field
 * and then recalculating, because calculate reads that field to pick its formula.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_011$2 implements SwitchButton.OnSwitchClickListener {

    final CALCU_011 fragment;

    CALCU_011$2(CALCU_011 calcu_011) {
        fragment = calcu_011;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.sex = fragment.sexSwitch.getSelectedValue();

        // 计算
        fragment.calculate();
    }
}
