/*
 * Hosts the Unity AR scene inside an app layout. onCreate tells Unity which scene to load, then
 * moves the player view built by UnityPlayerActivity into this layout's container. The scene
 * argument comes from the "ar_type" extra. When a user token is stored, the argument also carries
 * the token and a platform code derived from the package name. On each resume the camera is
 * checked, and a reused dialog is shown when it is unusable; the back key and the back button both
 * hand off to quit helpers.
 */
package cn.dorvebex.palmlib.game.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.DorvebexUnityCancelClickListener;
import unnamed.DorvebexUnityQuitClickListener;
import unnamed.DorvebexUnityQuitTask;
import unnamed.MessageDialog;
import unnamed.AppPrefs;

/**
 * 调用Unity AR识别功能，该Activity的父类为Unity activity
 * 
 */
public class DorvebexUnityActivity extends UnityPlayerActivity {
	private View unityView;
	private Activity hostActivity;
	private LinearLayout unityContainer;
	private Dialog permissionDialog;
	/**
	 * Set to 1 or 2 when the package name matches one of the two configured names; otherwise it
	 * stays 0 and is sent to Unity as "0".
	 */
	private int platformType;

	private String arType = "";

	/**
	 * Static accessor so helper classes such as the cancel listener can reach the private dialog;
	 * it returns null before the first show and after onDestroy.
	 */
	public static Dialog getPermissionDialog(DorvebexUnityActivity me) {
		return me.permissionDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题栏
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			arType = extras.getString("ar_type");
		}
		// A missing extra and an empty value both fall back to "Home".
		if (TextUtils.isEmpty(arType)) {
			arType = "Home";
		}
		String packageName = getApplicationContext().getPackageName();
		if (packageName.equals(getResources().getString(AppResources.string.package_name_palmheart))) {
			platformType = 1;
		} else if (packageName.equals(getResources().getString(AppResources.string.package_name_palmneuro))) {
			platformType = 2;
		}
		String access_token = AppPrefs.userConfig.getString("user.token", "");

		// With no token the message is just the scene name, e.g. "Home". With a token the three
		// parts are joined by slashes, e.g. "Home/<token>/1".
		if (TextUtils.isEmpty(access_token)) {
			UnityPlayer.UnitySendMessage("SceneController", "LoadScene", arType);
		} else {
			UnityPlayer.UnitySendMessage("SceneController", "LoadScene", arType + "/" + access_token
					+ "/" + platformType);
		}

		// This replaces the bare UnityPlayer content set by the superclass, so the player view is
		// then added into the layout's container.
		setContentView(AppResources.LayoutIds.game_ar_scan);
		hostActivity = this;
		unityContainer = (LinearLayout) findViewById(AppResources.ViewIds.layout_unity);
		// 获取Unity视图并放入Medlive的容器中
		unityView = unityPlayer.getView();
		unityContainer.addView(unityView);

		setupBackButton();
	}

	/**
	 * @see cn.dorvebex.palmlib.game.activity.UnityPlayerActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A denied runtime permission shows the dialog. Below API 23, where permissions are
		// granted at install, the dialog also shows when AppUtils reports the camera unavailable.
		if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			showCameraPermissionDialog();
		} else if (Build.VERSION.SDK_INT < 23 && (!AppUtils.isCameraAvailable())) {
			showCameraPermissionDialog();
		}
		// The screen is kept on only while the activity is resumed; onPause clears the flag.
		unityView.setKeepScreenOn(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unityView.setKeepScreenOn(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing before dropping the reference keeps the dialog from outliving the activity's
		// window.
		if (permissionDialog != null) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back queues the quit task on the UI thread and still passes the key to the
			// superclass, which injects it into the Unity player; every other key goes straight to
			// the player.
			runOnUiThread(new DorvebexUnityQuitTask(this));
			result = super.onKeyDown(keyCode, event);
		} else {
			result = unityPlayer.injectEvent(event);
		}
		return result;
	}

	private void setupBackButton() {
		ImageView backButton = (ImageView) findViewById(AppResources.ViewIds.iv_back);
		backButton.setOnClickListener(new DorvebexUnityQuitClickListener(this));
	}

	/**
	 * The dialog is built once and shown again on later resumes; its cancel listener receives this
	 * activity.
	 */
	private void showCameraPermissionDialog() {
		if (permissionDialog == null) {
			permissionDialog = MessageDialog.createMessageDialog(hostActivity, "请在手机应用权限管理中，允许访问你的相机", "确定",
					null, new DorvebexUnityCancelClickListener(this), null);
		}
		permissionDialog.show();
	}
}
