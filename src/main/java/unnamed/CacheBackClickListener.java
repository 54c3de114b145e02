package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyCacheActivity;

/**
 * Back button: finishes the cache screen without setting a result.
 */
public class CacheBackClickListener implements android.view.View.OnClickListener {

	final MyCacheActivity activity;
	
	public CacheBackClickListener(final MyCacheActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
