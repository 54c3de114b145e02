/*
 * Shows the login screen by placing a UserLoginFragment in the main frame layout; this activity
 * only hosts it.
 */
package cn.dorvebex.palmlib.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.dorvebex.palmlib.BaseFragmentActivity;
import cn.dorvebex.palmlib.account.fragment.UserLoginFragment;

import unnamed.AppResources;

public class UserLoginActivity extends BaseFragmentActivity {
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.account_user_login);
		fragmentManager = getSupportFragmentManager();
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// already added, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			UserLoginFragment fragment = new UserLoginFragment();
			fragmentTransaction.add(
					AppResources.ViewIds.activity_main_fl_main, fragment);
			fragmentTransaction.commit();
		}

	}
}
