/*
 * Handles clicks on CALCU_075's switch3: it copies the selected value into selected3 first, then
 * calls calculate, so the result uses the new choice.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_075$3 implements SwitchButton.OnSwitchClickListener {

    final CALCU_075 fragment;

    CALCU_075$3(CALCU_075 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.selected3 = fragment.switch3.getSelectedValue();
        fragment.calculate();
    }
}
