/*
 * Relays a click on CALCU_076's switch6: it stores the selected value in selected6, then calls
 * calculate so the result matches the new choice.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_076$6 implements SwitchButton.OnSwitchClickListener {

    final CALCU_076 fragment;

    CALCU_076$6(CALCU_076 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.selected6 = fragment.switch6.getSelectedValue();
        fragment.calculate();
    }
}
