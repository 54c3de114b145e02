/*
 * Reruns CALCU_103's full calculation after any change to its pre-test, sensitivity or specificity
 * fields, since one instance watches all three.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class PredictiveValueTextWatcher implements TextWatcher {
	final CALCU_103 owner;

	PredictiveValueTextWatcher(CALCU_103 owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.calculate();
	}

}
