package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyMarkActivity;
import cn.dorvebex.palmlib.account.fragment.MarkListFragment;

/**
 * Tab switcher for four lists: detaches every tab fragment, then shows the one for the clicked tab
 * in a single transaction.
 */
public class MarkTabClickListener implements android.view.View.OnClickListener {

	final MyMarkActivity activity;
	
	public MarkTabClickListener(final MyMarkActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
        FragmentManager fm = MyMarkActivity.fragmentManagerOf(activity);
        FragmentTransaction ft = fm.beginTransaction();
        int id = v.getId();
        // Detaching all first leaves only the chosen list in layout_fragment; already-detached
        // fragments are skipped.
        if((MyMarkActivity.getTabFragmentTwo(activity) != null) && !MyMarkActivity.getTabFragmentTwo(activity).isDetached()){
        	ft.detach(MyMarkActivity.getTabFragmentTwo(activity));
        }
        if((MyMarkActivity.getTabFragmentThree(activity) != null) && !MyMarkActivity.getTabFragmentThree(activity).isDetached()){
        	ft.detach(MyMarkActivity.getTabFragmentThree(activity));
        }
        if((MyMarkActivity.getTabFragmentFour(activity) != null) && !MyMarkActivity.getTabFragmentFour(activity).isDetached()){
        	ft.detach(MyMarkActivity.getTabFragmentFour(activity));
        }
        if((MyMarkActivity.getTabFragmentFive(activity) != null) && !MyMarkActivity.getTabFragmentFive(activity).isDetached()){
        	ft.detach(MyMarkActivity.getTabFragmentFive(activity));
        }
        // An id other than the four tabs still commits, leaving every fragment detached.
        if( id == R.id.tv_tab_0){
            MyMarkActivity.selectTab(activity, 0);
			if(MyMarkActivity.getTabFragmentTwo(activity) == null){
				// Created lazily on the first click; later clicks reattach the same instance, so
				// its state is kept.
				MyMarkActivity.setTabFragmentTwo(activity, MarkListFragment.newInstance(12));
				// Each fragment is added only once, under its tag, so the tag later finds that
				// same instance.
				ft.add(R.id.layout_fragment, MyMarkActivity.getTabFragmentTwo(activity), "news");
			}else{
				ft.attach(MyMarkActivity.getTabFragmentTwo(activity));
			}
			// TabFragmentOne always follows the visible tab; the action button toggles edit mode
			// on it.
			MyMarkActivity.setTabFragmentOne(activity, MyMarkActivity.getTabFragmentTwo(activity));
        }else if( id == R.id.tv_tab_1){
        	MyMarkActivity.selectTab(activity, 1);
	        if(MyMarkActivity.getTabFragmentThree(activity) == null){
	        	MyMarkActivity.setTabFragmentThree(activity, MarkListFragment.newInstance(2));
				ft.add(R.id.layout_fragment, MyMarkActivity.getTabFragmentThree(activity), "guideline");
			}else{
				ft.attach(MyMarkActivity.getTabFragmentThree(activity));
			}
	        MyMarkActivity.setTabFragmentOne(activity, MyMarkActivity.getTabFragmentThree(activity));
        }else if( id == R.id.tv_tab_2){
        	MyMarkActivity.selectTab(activity, 2);
	        if(MyMarkActivity.getTabFragmentFour(activity) == null){
	        	MyMarkActivity.setTabFragmentFour(activity, MarkListFragment.newInstance(3));
				ft.add(R.id.layout_fragment, MyMarkActivity.getTabFragmentFour(activity), "case");
			}else{
				ft.attach(MyMarkActivity.getTabFragmentFour(activity));
			}
	        MyMarkActivity.setTabFragmentOne(activity, MyMarkActivity.getTabFragmentFour(activity));
        }else if( id == R.id.tv_tab_3){
        	MyMarkActivity.selectTab(activity, 3);
	        if(MyMarkActivity.getTabFragmentFive(activity) == null){
	        	MyMarkActivity.setTabFragmentFive(activity, MarkListFragment.newInstance(4));
				ft.add(R.id.layout_fragment, MyMarkActivity.getTabFragmentFive(activity), "literature");
			}else{
				ft.attach(MyMarkActivity.getTabFragmentFive(activity));
			}
	        MyMarkActivity.setTabFragmentOne(activity, MyMarkActivity.getTabFragmentFive(activity));
        }
        // commit() schedules the changes on the main thread; they are not applied when it returns.
        ft.commit();
    }
}
