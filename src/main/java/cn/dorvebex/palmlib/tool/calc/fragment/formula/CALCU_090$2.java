/*
 * Recalculates the calcium excretion fraction after every edit of any input it is attached to; the
 * before and on-change callbacks do nothing.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class CALCU_090$2 implements TextWatcher {

    CALCU_090$2(CALCU_090 fragment) {
        owner = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}
    
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    
    /**
     * Runs after the edit is applied, so calculate() sees the new value.
     */
    public void afterTextChanged(Editable s) {
        owner.calculate();
    }

    final CALCU_090 owner;
}
