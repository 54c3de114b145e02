/*
 * On a switch click, resets the CALCU_068 fragment and then recalculates. Calling calculate second
 * lets it see the state that reset leaves.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class ResetClickListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_068 fragment;

    ResetClickListener(CALCU_068 calcu_068) {
        this.fragment = calcu_068;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.reset();
        fragment.calculate();
    }
}
