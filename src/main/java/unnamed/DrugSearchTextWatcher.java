package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

public class DrugSearchTextWatcher implements TextWatcher {
    final RefSearchDrugFragment fragment;
    public DrugSearchTextWatcher(RefSearchDrugFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Both branches call resetResults(); only text of two or more characters also runs the
        // search task with the current text.
        if (s.length() >= 2) {
            RefSearchDrugFragment.resetResults(fragment);
            // The search task is read after resetResults() returns, so it runs the new task
            // resetResults() left in that field.
            RefSearchDrugFragment.getSearchTask(fragment).execute(new String[]{s.toString()});
        } else {
            RefSearchDrugFragment.resetResults(fragment);
        }
    }
}
