/*
 * Relabels the input units when the unit switch is tapped, by calling the owner's updateUnits();
 * no recalculation happens here.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_091$1 implements SwitchButton.OnSwitchClickListener {

    CALCU_091$1(CALCU_091 fragment) {
        owner = fragment;
    }

    @Override
    public void onSwitchClick(View v) {
        owner.updateUnits();
    }

    final CALCU_091 owner;
}
