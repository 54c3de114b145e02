/*
 * Reruns the formula search after every edit of the search box. It reads the whole current text
 * back from the fragment's input rather than the changed span, and the other two callbacks do
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabFormulaFragment;

/**
 * TabFormulaFragment对输入框的监听器
 */
public class SearchTextWatcher implements TextWatcher {

    final TabFormulaFragment fragment;

    public SearchTextWatcher(TabFormulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String keyword = TabFormulaFragment.getSearchInput(this.fragment).getText().toString();
        TabFormulaFragment.searchFormulas(this.fragment, keyword);
    }
}
