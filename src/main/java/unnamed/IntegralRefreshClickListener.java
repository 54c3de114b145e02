package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyIntegralActivity;

public class IntegralRefreshClickListener implements android.view.View.OnClickListener {

	final MyIntegralActivity activity;
	
	public IntegralRefreshClickListener(final MyIntegralActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Any earlier exchange task is cancelled, and a new one made, before running again.
		if(MyIntegralActivity.getExchangeTask(activity) != null){
			MyIntegralActivity.getExchangeTask(activity).cancel(true);
		}
		MyIntegralActivity.setExchangeTask(activity, activity.new ExchangeCreditTask());
		// The empty array passes no arguments.
		MyIntegralActivity.getExchangeTask(activity).execute(new String[0]);
	}
	
}
