package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefMyCollectionActivity;
import cn.dorvebex.palmlib.tool.ref.fragment.RefDrugCollectionFragment;
import cn.dorvebex.palmlib.tool.ref.fragment.RefExamineDrugCollectionFragment;

/**
 * Switches between the drug and examine-drug collection tabs inside one transaction.
 */
public class CollectionTabClickListener implements View.OnClickListener {
    final RefMyCollectionActivity activity;

    public CollectionTabClickListener(RefMyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        FragmentTransaction ft = RefMyCollectionActivity.fetchFragmentManager(activity).beginTransaction();
        int viewId = v.getId();
        // detach fragment
        if (RefMyCollectionActivity.getDrugFragment(activity) != null && !RefMyCollectionActivity.getDrugFragment(activity).isDetached()) {
            ft.detach(RefMyCollectionActivity.getDrugFragment(activity));
        }
        if (RefMyCollectionActivity.getExamineFragment(activity) != null && !RefMyCollectionActivity.getExamineFragment(activity).isDetached()) {
            ft.detach(RefMyCollectionActivity.getExamineFragment(activity));
        }
        // select fragment
        if (viewId == R.id.tv_tab_0) {
            RefMyCollectionActivity.selectTab(activity, 0);
            // Each fragment is created and added only the first time its tab is picked. Later
            // picks reattach the same instance and keep its state.
            if (RefMyCollectionActivity.getDrugFragment(activity) == null) {
                RefMyCollectionActivity.setDrugFragment(activity, RefDrugCollectionFragment.newInstance());
                ft.add(R.id.layout_fragment, RefMyCollectionActivity.getDrugFragment(activity));
            } else {
                ft.attach(RefMyCollectionActivity.getDrugFragment(activity));
            }
        } else if (viewId == R.id.tv_tab_1) {
            RefMyCollectionActivity.selectTab(activity, 1);
            if (RefMyCollectionActivity.getExamineFragment(activity) == null) {
                RefMyCollectionActivity.setExamineFragment(activity, RefExamineDrugCollectionFragment.newInstance());
                ft.add(R.id.layout_fragment, RefMyCollectionActivity.getExamineFragment(activity));
            } else {
                ft.attach(RefMyCollectionActivity.getExamineFragment(activity));
            }
        }
        ft.commit();
    }
}
