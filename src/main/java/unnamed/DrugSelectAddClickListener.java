/*
 * Opens the drug search screen over the selection screen when the add button is tapped. It passes
 * a header title and the currently selected drug list to the search screen. The fade transition
 * and the fragment's animations are set before the add or show, so they apply to that change.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugSelectFragment;
import cn.dorvebex.palmlib.tool.ref.fragment.RefSearchDrugFragment;

public class DrugSelectAddClickListener implements View.OnClickListener {

    final RefExamineDrugSelectFragment fragment;

    public DrugSelectAddClickListener(RefExamineDrugSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An existing search fragment found under RefSearchDrugFragment.TAG is shown again rather
        // than a second one being added to fl_container.
        Fragment existing = fragment.getFragmentManager()
                .findFragmentByTag(RefSearchDrugFragment.TAG);
        FragmentTransaction transaction = fragment.getFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        RefExamineDrugSelectFragment.applyAnimations(fragment, transaction);
        if (existing == null) {
            RefSearchDrugFragment searchFragment = RefSearchDrugFragment
                    .newInstance(
                            fragment.getString(R.string.tool_ref_tv_header_examine_add_drug),
                            0, RefExamineDrugSelectFragment.getDrugList(fragment));
            transaction.add(
                    R.id.fl_container,
                    searchFragment, RefSearchDrugFragment.TAG);
        } else {
            transaction.show(existing);
        }
        // commitAllowingStateLoss lets the commit go through after the activity state is saved,
        // but the change is lost if the activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }
}
