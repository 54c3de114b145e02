/*
 * Handles clicks on CALCU_076's switch4 by writing its selected value into selected4 and then
 * recalculating, so the shown result stays current.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_076$4 implements SwitchButton.OnSwitchClickListener {

    final CALCU_076 fragment;

    CALCU_076$4(CALCU_076 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.selected4 = fragment.switch4.getSelectedValue();
        fragment.calculate();
    }
}
