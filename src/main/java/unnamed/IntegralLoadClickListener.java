package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyIntegralActivity;

public class IntegralLoadClickListener implements android.view.View.OnClickListener {

	final MyIntegralActivity activity;
	
	public IntegralLoadClickListener(final MyIntegralActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Any earlier task is cancelled and a new one is made on each click, so no task object is
		// executed twice.
		if(MyIntegralActivity.getApplyTask500(activity) != null){
			MyIntegralActivity.getApplyTask500(activity).cancel(true);
		}
		MyIntegralActivity.setApplyTask500(activity, activity.new ApplyVip500Task());
		MyIntegralActivity.getApplyTask500(activity).execute();
	}
}
