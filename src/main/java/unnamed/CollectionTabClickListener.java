/*
 * Switches the collection screen between its two tabs inside one fragment transaction. Both
 * existing fragments are detached first. Then the fragment for the clicked tab is either attached
 * again or, if none exists yet, created and added into R.id.layout_fragment. The fragment
 * references are stored on the activity and read and written through its static accessors, so a
 * tab's fragment is created only when the activity holds none.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefMyCollectionActivity;
import cn.dorvebex.palmlib.tool.ref.fragment.RefDrugCollectionFragment;
import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugCollectionFragment;

public class CollectionTabClickListener implements View.OnClickListener {
    final RefMyCollectionActivity activity;

    public CollectionTabClickListener(RefMyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        FragmentTransaction ft = RefMyCollectionActivity.getCollectionFragmentManager(activity).beginTransaction();
        int viewId = v.getId();
        // detach fragment
        if (RefMyCollectionActivity.getDrugCollectionFragment(activity) != null && !RefMyCollectionActivity.getDrugCollectionFragment(activity).isDetached()) {
            ft.detach(RefMyCollectionActivity.getDrugCollectionFragment(activity));
        }
        if (RefMyCollectionActivity.getExamineCollectionFragment(activity) != null && !RefMyCollectionActivity.getExamineCollectionFragment(activity).isDetached()) {
            ft.detach(RefMyCollectionActivity.getExamineCollectionFragment(activity));
        }
        // select fragment
        if (viewId == R.id.tv_tab_0) {
            RefMyCollectionActivity.updateTabColors(activity, 0);
            // On the first visit the fragment is created, stored on the activity and added. Later
            // visits reattach the stored instance, which keeps its state.
            if (RefMyCollectionActivity.getDrugCollectionFragment(activity) == null) {
                RefMyCollectionActivity.setDrugCollectionFragment(activity, RefDrugCollectionFragment.newInstance());
                ft.add(R.id.layout_fragment, RefMyCollectionActivity.getDrugCollectionFragment(activity));
            } else {
                ft.attach(RefMyCollectionActivity.getDrugCollectionFragment(activity));
            }
        } else if (viewId == R.id.tv_tab_1) {
            RefMyCollectionActivity.updateTabColors(activity, 1);
            // Same pattern as tab 0, for the examine-drug collection fragment.
            if (RefMyCollectionActivity.getExamineCollectionFragment(activity) == null) {
                RefMyCollectionActivity.setExamineCollectionFragment(activity, RefExamineDrugCollectionFragment.newInstance());
                ft.add(R.id.layout_fragment, RefMyCollectionActivity.getExamineCollectionFragment(activity));
            } else {
                ft.attach(RefMyCollectionActivity.getExamineCollectionFragment(activity));
            }
        }
        // A click from any other view id still commits, which leaves both fragments detached.
        ft.commit();
    }
}
