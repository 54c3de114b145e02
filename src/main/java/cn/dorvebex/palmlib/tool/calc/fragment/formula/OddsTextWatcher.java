/*
 * Recalculates CALCU_101 after each edit of the odds field, and raises oddsEditing for the
 * duration so calculate converts odds to probability.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class OddsTextWatcher implements TextWatcher {
	final CALCU_101 owner;

	OddsTextWatcher(CALCU_101 owner) {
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
		owner.oddsEditing = true;

		// Skipped while the probability watcher is mid-update.
		if (!owner.probabilityEditing) {
			owner.calculate();
		}

		owner.oddsEditing = false;
	}

}
