/*
 * On a click of CALCU_076's switch2, it saves the selected value in selected2 first, then calls
 * calculate so the result reflects it.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_076$2 implements SwitchButton.OnSwitchClickListener {

    final CALCU_076 fragment;

    CALCU_076$2(CALCU_076 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.selected2 = fragment.switch2.getSelectedValue();
        fragment.calculate();
    }
}
