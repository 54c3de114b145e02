/*
 * Relays a click on CALCU_075's switch8: it stores the selected value in selected8, then reruns
 * calculate so the shown result uses it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_075$8 implements SwitchButton.OnSwitchClickListener {

    final CALCU_075 fragment;

    CALCU_075$8(CALCU_075 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.selected8 = fragment.switch8.getSelectedValue();
        fragment.calculate();
    }
}
