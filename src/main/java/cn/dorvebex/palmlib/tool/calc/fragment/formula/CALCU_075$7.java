/*
 * On a click of CALCU_075's switch7, it copies the selected value into selected7 and then calls
 * calculate so the result reflects it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_075$7 implements SwitchButton.OnSwitchClickListener {

    final CALCU_075 fragment;

    CALCU_075$7(CALCU_075 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.selected7 = fragment.switch7.getSelectedValue();
        fragment.calculate();
    }
}
