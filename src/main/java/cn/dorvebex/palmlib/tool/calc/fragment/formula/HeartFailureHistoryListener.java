/*
 * On each click, stores the heart-failure switch's selected value as CALCU_067's chfScore, then
 * recalculates. The store must come first because calculate sums only the score fields.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class HeartFailureHistoryListener implements SwitchButton.OnSwitchClickListener {

   final CALCU_067 fragment;

    HeartFailureHistoryListener(CALCU_067 calcu_067) {
        this.fragment = calcu_067;
    }

    @Override
    public void onSwitchClick(View v) {
        fragment.chfScore=fragment.congestiveHeartFailureSwitch.getSelectedValue();
        fragment.calculate();
    }
}
