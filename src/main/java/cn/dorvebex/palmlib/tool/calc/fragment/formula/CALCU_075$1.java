/*
 * Relays a click on CALCU_075's switch1: it stores the switch's selected value in selected1, then
 * calls calculate so the result reflects it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_075$1 implements SwitchButton.OnSwitchClickListener {

    final CALCU_075 fragment;

    CALCU_075$1(CALCU_075 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.selected1 = fragment.switch1.getSelectedValue();
        fragment.calculate();
    }
}
