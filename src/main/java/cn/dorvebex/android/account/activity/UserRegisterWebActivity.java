/*
 * Shows the registration screen: it adds UserRegisterWebFragment to the content container under a
 * header titled for registration, with a visible back button bound to RegisterWebCloseListener.
 */
package cn.dorvebex.android.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.android.account.fragment.UserRegisterWebFragment;
import cn.dorvebex.palmlib.BaseFragmentActivity;

import unnamed.AppResources;
import unnamed.RegisterWebCloseListener;

/**
 * 注册
 */
public class UserRegisterWebActivity extends BaseFragmentActivity {

    private Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.mr_account_user_register_web);
        // After recreation the fragment manager restores the fragment from saved state, so adding
        // it only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            UserRegisterWebFragment fragment = new UserRegisterWebFragment();
            ft.add(AppResources.ViewIds.content, fragment);
            ft.commit();

        }
        initViews();
        bindListeners();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(AppResources.ViewIds.app_header_title);
        title.setText("注册示例平台账号");
        backButton = (Button) findViewById(AppResources.ViewIds.app_header_left);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * The listener receives this activity; the back button is the only view given a click handler
     * here.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new RegisterWebCloseListener(this));
    }
}
