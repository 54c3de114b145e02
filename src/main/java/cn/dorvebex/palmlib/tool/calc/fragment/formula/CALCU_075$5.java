/*
 * Relays a click on CALCU_075's switch5: it stores the selected value in selected5 before calling
 * calculate, so the recalculation sees the new choice.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_075$5 implements SwitchButton.OnSwitchClickListener {

    final CALCU_075 fragment;

    CALCU_075$5(CALCU_075 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.selected5 = fragment.switch5.getSelectedValue();
        fragment.calculate();
    }
}
