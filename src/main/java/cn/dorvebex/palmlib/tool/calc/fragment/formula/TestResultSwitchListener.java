/*
 * Reruns CALCU_103's calculation whenever the test-result switch is clicked, so the result follows
 * the chosen formula.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.view.View;

import com.dravonex.common.widget.SwitchButton;

class TestResultSwitchListener implements SwitchButton.OnSwitchClickListener {
	final CALCU_103 owner;

	TestResultSwitchListener(CALCU_103 owner) {
		this.owner = owner;
	}

	@Override
	public void onSwitchClick(View view) {
		owner.calculate();
	}

}
