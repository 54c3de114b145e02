/*
 * Hosts registration by placing UserRegisterStep1Fragment in the content container when the
 * activity is first created; setupViews and setupListeners run after that.
 */
package cn.dorvebex.palmlib.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.dorvebex.palmlib.BaseFragmentActivity;
import cn.dorvebex.palmlib.account.fragment.UserRegisterStep1Fragment;

import unnamed.AppResources;

public class UserRegisterActivity extends BaseFragmentActivity {

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.account_user_register);
		fragmentManager = getSupportFragmentManager();
		// Skipped on recreation, since the fragment manager restores the step fragment that was
		// already added; adding it again would put a second copy on top.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			UserRegisterStep1Fragment fragment = new UserRegisterStep1Fragment();
			fragmentTransaction.add(AppResources.ViewIds.content, fragment);
			fragmentTransaction.commit();
		}
		setupViews();
		setupListeners();
	}

	private void setupViews() {
	}

	private void setupListeners() {

	}
}
