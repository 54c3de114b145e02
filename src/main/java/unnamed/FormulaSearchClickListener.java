/*
 * Runs a formula search on the fragment with the current input text, then hides the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabFormulaFragment;

public class FormulaSearchClickListener implements View.OnClickListener {
    final TabFormulaFragment fragment;
    public FormulaSearchClickListener(TabFormulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The text is read at tap time, so an empty input still triggers a search with an empty
        // string.
        TabFormulaFragment.searchFormulas(fragment, TabFormulaFragment.getSearchInput(fragment).getText().toString());
        InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden after the search call, using the input view's window.
        AppUtils.hideKeyboard(imm, TabFormulaFragment.getSearchInput(fragment));
    }
}
