package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyIntegral2Activity;
import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;

public class Integral2SearchClickListener implements android.view.View.OnClickListener {

	final MyIntegral2Activity activity;
	
	public Integral2SearchClickListener(final MyIntegral2Activity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Opens PubmedSearchHomeActivity on top, so this screen stays in the back stack.
		Intent intent = new Intent(MyIntegral2Activity.contextOf(activity),PubmedSearchHomeActivity.class);
		activity.startActivity(intent);
	}
}
