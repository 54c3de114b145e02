/*
 * Text watcher shared by the weight and HCO3 fields; each finished edit reruns calculate so the
 * deficit follows the latest input. The before-change and on-change hooks are left empty.
 */
package cn.dorvebex.palmlib.tool.calc.fragment.formula;

import android.text.Editable;
import android.text.TextWatcher;

class CALCU_013$2 implements TextWatcher {

    final CALCU_013 fragment;

    CALCU_013$2(CALCU_013 calcu_013) {
        fragment = calcu_013;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // calculate
        fragment.calculate();
    }
}
