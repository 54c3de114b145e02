package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyDownloadActivity;
import cn.dorvebex.palmlib.account.fragment.DownloadListFragment;

/**
 * Tab switcher: in one transaction, detaches every tab fragment, then shows the one for the
 * clicked tab.
 */
public class DownloadTabClickListener implements android.view.View.OnClickListener {

	final MyDownloadActivity activity;
	
	public DownloadTabClickListener(final MyDownloadActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
        FragmentManager fm = MyDownloadActivity.fragmentManagerOf(activity);
        FragmentTransaction ft = fm.beginTransaction();
        // Detaching all first leaves only the chosen list in layout_fragment; the isDetached check
        // skips ones already detached.
        if((MyDownloadActivity.getTabFragmentTwo(activity) != null) && !MyDownloadActivity.getTabFragmentTwo(activity).isDetached()){
        	ft.detach(MyDownloadActivity.getTabFragmentTwo(activity));
        }
        if((MyDownloadActivity.getTabFragmentThree(activity) != null) && !MyDownloadActivity.getTabFragmentThree(activity).isDetached()){
        	ft.detach(MyDownloadActivity.getTabFragmentThree(activity));
        }
        if((MyDownloadActivity.getTabFragmentFour(activity) != null) && !MyDownloadActivity.getTabFragmentFour(activity).isDetached()){
        	ft.detach(MyDownloadActivity.getTabFragmentFour(activity));
        }
        // An id other than the three tabs still commits, leaving every fragment detached.
        int id = v.getId();
        if( id == R.id.tv_tab_0){
            MyDownloadActivity.selectTab(activity, 0);
			if(MyDownloadActivity.getTabFragmentTwo(activity) == null){
				// Created lazily on the first click; later clicks reattach the same instance, so
				// its state is kept.
				MyDownloadActivity.setTabFragmentTwo(activity, DownloadListFragment.newInstance(2));
				ft.add(R.id.layout_fragment, MyDownloadActivity.getTabFragmentTwo(activity));
			}else{
				ft.attach(MyDownloadActivity.getTabFragmentTwo(activity));
			}
			// TabFragmentOne always follows the visible tab; the action button toggles edit mode
			// on it.
			MyDownloadActivity.setTabFragmentOne(activity, MyDownloadActivity.getTabFragmentTwo(activity));
        }else if( id == R.id.tv_tab_1){
        	MyDownloadActivity.selectTab(activity, 1);
	        if(MyDownloadActivity.getTabFragmentThree(activity) == null){
	        	MyDownloadActivity.setTabFragmentThree(activity, DownloadListFragment.newInstance(4));
				ft.add(R.id.layout_fragment, MyDownloadActivity.getTabFragmentThree(activity));
			} else {
				ft.attach(MyDownloadActivity.getTabFragmentThree(activity));
			}
	        MyDownloadActivity.setTabFragmentOne(activity, MyDownloadActivity.getTabFragmentThree(activity));
        }else if( id == R.id.tv_tab_2){
        	MyDownloadActivity.selectTab(activity, 2);
	        if(MyDownloadActivity.getTabFragmentFour(activity) == null){
	        	MyDownloadActivity.setTabFragmentFour(activity, DownloadListFragment.newInstance(6));
				ft.add(R.id.layout_fragment, MyDownloadActivity.getTabFragmentFour(activity));
			}else{
				ft.attach(MyDownloadActivity.getTabFragmentFour(activity));
			}
	        MyDownloadActivity.setTabFragmentOne(activity, MyDownloadActivity.getTabFragmentFour(activity));
        }
        // commit() schedules the changes on the main thread; they are not applied when it returns.
        ft.commit();
    }
}
