/*
 * Toggle button handler for the search screen mode, with all its state held in the fragment and
 * reached through static accessors.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

public class SearchTypeToggleListener implements View.OnClickListener {
    final RefSearchDrugFragment fragment;
    public SearchTypeToggleListener(RefSearchDrugFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Flips searchType between 0 and 1, and any value other than 0 is reset to 0; the button
        // background and hint change together with the mode.
        if (RefSearchDrugFragment.getSearchType(fragment) == 0) {
            // Mode 1 goes with the name drawable and the drug name hint.
            RefSearchDrugFragment.setSearchType(fragment, 1);
            RefSearchDrugFragment.getSearchTypeButton(fragment).setBackgroundResource(R.drawable.tool_ref_btn_search_type_name);
            RefSearchDrugFragment.getKeywordEdit(fragment).setHint(R.string.tool_ref_tv_drug_name_hint);
        } else {
            // Mode 0 goes with the indication drawable and the indication hint.
            RefSearchDrugFragment.setSearchType(fragment, 0);
            RefSearchDrugFragment.getSearchTypeButton(fragment).setBackgroundResource(R.drawable.tool_ref_btn_search_type_indication);
            RefSearchDrugFragment.getKeywordEdit(fragment).setHint(R.string.tool_ref_tv_indication_hint);
        }
    }
}
