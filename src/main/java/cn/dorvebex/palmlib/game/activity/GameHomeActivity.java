/*
 * Lists the AR game entry and launches its video mode. onCreate builds a one-item game list,
 * rounds the banner image for the item thumbnail, and wires the scan icon to a permission listener
 * and the item to a detail listener. A full storage and camera grant, or a return with request
 * code 12 once both are granted, starts DorvebexUnityActivity in "Video" mode. A camera denial
 * shows a reusable dialog, and static accessors expose the activity, permissions, game list and
 * dialog to the listener classes.
 */
package cn.dorvebex.palmlib.game.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dorvebex.palmlib.BaseActivity;

import java.util.ArrayList;

import unnamed.AccountApi;
import unnamed.AppResources.DrawableIds;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.ArrayUtils;
import unnamed.BitmapUtils;
import unnamed.AppUtils;
import unnamed.GameHomeDetailClickListener;
import unnamed.GameHomeDismissClickListener;
import unnamed.GameHomePermissionClickListener;
import unnamed.GameInfo;
import unnamed.MessageDialog;

public class GameHomeActivity extends BaseActivity {

	private ImageView scanButton;
	private LinearLayout gameItemLayout;
    private Dialog permissionDialog;
	/**
	 * Raw list filled only by initData with a single GameInfo; getGames hands it to the detail
	 * listener.
	 */
	private ArrayList games;

	private static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
	private Activity activity;

    private AccountApi apiClient;

	// Accessors used by the click listener classes
	public static Activity getActivity(GameHomeActivity homeActivity) {
		return homeActivity.activity;
	}

	public static String[] getPermissions() {
		return permissions;
	}

	public static void startVideoActivity(GameHomeActivity homeActivity) {
		homeActivity.startVideoActivity();
	}

	public static void showPermissionDialog(GameHomeActivity homeActivity) {
		homeActivity.showPermissionDialog();
	}

	public static ArrayList getGames(GameHomeActivity homeActivity) {
		return homeActivity.games;
	}

	public static Dialog getPermissionDialog(GameHomeActivity homeActivity) {
		return homeActivity.permissionDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.game_home);
		mContext = this;
        apiClient = new AccountApi(mContext);
        activity = this;
		// initData runs before initViews and setListeners, so the list exists before any listener
		// can read it.
		initData();
		initViews();
		setListeners();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 12:
				// Code 12 rechecks both permissions rather than using resultCode, so the activity
				// starts only if the user has since granted both.
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					startVideoActivity();
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 11:
				if (ArrayUtils.isAllZero(grantResults)) {
					startVideoActivity();
				}else{
					// A storage-only denial leaves the screen as it is; only a camera denial shows
					// the dialog.
					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						showPermissionDialog();
					}
				}
				break;
		}
	}

    private void initData() {
        GameInfo gameInfo = new GameInfo();
        gameInfo.sortOrder = 1;
        gameInfo.title = "“脉”萌小精灵";
        // url carries the intro text and description carries the play tips; GameDetailActivity
        // shows them in its intro and operation-tip views.
        gameInfo.url = "Contoso隆重推出针对医生用户首款AR捕捉精灵游戏，让医生的世界里充满脉萌，精灵古怪的“脉”萌小精灵等你来挑战，还在等什么，快行动起来吧！";
        gameInfo.description = "手指滑动控制精灵球，捕捉脉萌小精灵。更有二十几款稀有小精灵等着你，可别小瞧它们呦，想捕捉到它们可需要智慧与体力的完美结合呦，让我们开始吧！";

        games = new ArrayList<>();
        games.add(gameInfo);
    }

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setHeaderTitle("e精灵");
		setHeaderBack();

		scanButton = (ImageView) findViewById(ViewIds.iv_scan);

		gameItemLayout = (LinearLayout) findViewById(ViewIds.layout_game_item);
		ImageView gameThumb = (ImageView) gameItemLayout.findViewById(ViewIds.iv_game_thumb);

		Bitmap thumb = BitmapFactory.decodeResource(getResources(), DrawableIds.game_banner);
		// The decoded banner is passed with 8.0F to BitmapUtils.roundCorners, and only the result
		// is displayed.
		Bitmap roundThumb = BitmapUtils.roundCorners(thumb, 8.0F);
		gameThumb.setImageBitmap(roundThumb);
	}

	/**
	 * 设置事件监听
	 */
	private void setListeners() {
		scanButton.setOnClickListener(new GameHomePermissionClickListener(this));
		gameItemLayout.setOnClickListener(new GameHomeDetailClickListener(this));
	}

	private void startVideoActivity(){
		if (AppUtils.getNetworkType(GameHomeActivity.this) == 0) {
			showToast("请检查您的网络~");
		} else {
			Intent intent = new Intent(activity, DorvebexUnityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ar_type", "Video");
			intent.putExtras(bundle);
			// Request code 100 has no case in onActivityResult here, so the return from the AR
			// activity is not processed.
			startActivityForResult(intent, 100);
		}
	}

    private void showPermissionDialog() {
        // Created once with a dismiss listener; later denials show the same dialog again until
        // onDestroy clears it.
        if (permissionDialog == null) {
            permissionDialog = MessageDialog.createMessageDialog(activity, "请在手机应用权限管理中，允许访问你的相机", "确定", null,
                    new GameHomeDismissClickListener(this), null);
        }
        permissionDialog.show();
    }


}
