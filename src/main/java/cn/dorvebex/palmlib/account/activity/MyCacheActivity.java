/*
 * Hosts the cache list fragment under a header with a back button. onCreate sets the layout, takes
 * the support fragment manager, sets up the header and back-button listener, then fills the
 * fragment container. It reuses a fragment already in the container or adds a new
 * BroadcastCacheListFragment, and commits one transaction.
 */
package cn.dorvebex.palmlib.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.account.fragment.BroadcastCacheListFragment;

import unnamed.AppResources;
import unnamed.CacheBackClickListener;

/**
 * 我的缓存
 *
 */
public class MyCacheActivity extends BaseAccountFragmentActivity {
	
	private FragmentManager fragmentManager;
	public static final String TAG = MyDownloadActivity.class.getName();

	private BroadcastCacheListFragment cacheFragment;
	private Button backButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.layout.account_my_cache);
        
        // Fetched before the views are set up, because the transaction below needs it.
        fragmentManager = this.getSupportFragmentManager();
        
        this.initViews();
        
        this.bindListeners();

		// 设置默认显示的fragment
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// cacheFragment is taken from the fragment manager when state was restored; otherwise the
		// add branch runs.
		cacheFragment = (BroadcastCacheListFragment) fragmentManager.findFragmentById(AppResources.id.layout_fragment);
		// A new instance is created only when the container is empty, which stops a second
		// fragment from stacking on one restored after the activity is recreated.
		if (cacheFragment == null) {
            cacheFragment = BroadcastCacheListFragment.newInstance();
			fragmentTransaction.add(AppResources.id.layout_fragment, cacheFragment);
		} else {
			fragmentTransaction.attach(cacheFragment);
		}
        fragmentTransaction.commit();
	}

    /**
     * 初始化控件
     */
    private void initViews(){
        //Header标题
        ((TextView)this.findViewById(AppResources.id.tv_header_title)).setText("我的缓存");
        // Must run after setContentView so the header button can be found in this layout.
        backButton = (Button)this.findViewById(AppResources.id.btn_header_left);
        backButton.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定监听
     */
    private void bindListeners(){
        backButton.setOnClickListener(new CacheBackClickListener(this));
    }
}
