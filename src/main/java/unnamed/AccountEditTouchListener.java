package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.account.activity.MyAccountEditActivity;

public class AccountEditTouchListener implements android.view.View.OnTouchListener {

	//====field====//
	final MyAccountEditActivity activity;
	
	//====constructor====//
	public AccountEditTouchListener(final MyAccountEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		MyAccountEditActivity.hideKeyboard(activity, MyAccountEditActivity.getInputManager(activity), v);
		// Returning false hides the keyboard without consuming the touch, so the view still
		// handles it normally.
		return false;
	}
}
