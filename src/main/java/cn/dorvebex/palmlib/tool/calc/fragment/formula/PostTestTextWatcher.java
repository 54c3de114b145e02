/*
 * Reruns CALCU_104's calculation after each change to either of its two fields; the two empty
 * callbacks are there only because the interface requires them.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class PostTestTextWatcher implements TextWatcher {
	final CALCU_104 owner;

	PostTestTextWatcher(CALCU_104 owner) {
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
