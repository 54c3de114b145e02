/*
 * Relabels the input units when the unit switch is tapped, by calling the owner's updateUnits();
 * it does not recalculate.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_090$1 implements SwitchButton.OnSwitchClickListener {

    CALCU_090$1(CALCU_090 fragment) {
        owner = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        owner.updateUnits();
    }

    final CALCU_090 owner;
}
