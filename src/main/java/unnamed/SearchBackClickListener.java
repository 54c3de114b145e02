/*
 * Back button of the search screen. It hides the keyboard, then reports onBack to the listener
 * when no parent view id was given. Otherwise it pops the back stack and hides that parent view.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

public class SearchBackClickListener implements View.OnClickListener {

    final RefSearchDrugFragment fragment;

    public SearchBackClickListener(RefSearchDrugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RefSearchDrugFragment.closeKeyboard(fragment);
        // getArguments() must be non-null here, and a missing key reads as 0, which takes the
        // listener path.
        int parentResId = fragment.getArguments().getInt("parent_res_id", 0);
        if (parentResId == 0) {
            RefSearchDrugFragment.getListener(fragment).onBack();
            return;
        }
        fragment.getFragmentManager().popBackStack();
        View hideView = fragment.getActivity().findViewById(parentResId);
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
    }
}
