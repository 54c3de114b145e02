/*
 * Calls calculate on the CALCU_068 fragment after each edit to a watched field. The other two
 * callbacks are empty, so only the finished text triggers work.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class ItemPickerTextWatcher implements TextWatcher {

   final CALCU_068 fragment;

    ItemPickerTextWatcher(CALCU_068 calcu_068) {
        this.fragment = calcu_068;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.calculate();
    }
}
