/*
 * Recalculates CALCU_101 after each edit of the probability field, and raises probabilityEditing
 * for the duration so calculate converts probability to odds.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class ProbabilityTextWatcher implements TextWatcher {
	final CALCU_101 owner;

	ProbabilityTextWatcher(CALCU_101 owner) {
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
		owner.probabilityEditing = true;

		// Skipped when this change came from the odds watcher writing its result.
		if (!owner.oddsEditing) {
			owner.calculate();
		}

		owner.probabilityEditing = false;
	}

}
