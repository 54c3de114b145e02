/*
 * Click listener that copies thirdSwitch's selected value into the fragment's thirdScore field,
 * then calls calculate, so the recomputation sees the new value.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class CALCU_018ClickListener3 implements SwitchButton.OnSwitchClickListener {
	final CALCU_018 fragment;
	
	CALCU_018ClickListener3(CALCU_018 calcu_018) {
		super();
		fragment = calcu_018;
	}

	@Override
	public void onSwitchClick(View view) {
		fragment.thirdScore=fragment.thirdSwitch.getSelectedValue();
        fragment.calculate();		
	}
}
