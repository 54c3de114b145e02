/*
 * Shows one game's details and launches an AR activity. onCreate takes a GameInfo from the intent
 * extras, the play button asks for storage and camera permissions through a listener, and a full
 * grant starts DorvebexUnityActivity. When that activity returns, onActivityResult reads capture
 * counts from a JSON file in a temp folder beside the app's files directory, and UploadTask sends
 * them. After a successful upload the file is deleted, and the permission dialog is created once,
 * reused and dismissed in onDestroy.
 */
package cn.dorvebex.palmlib.game.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppResources.DrawableIds;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.ArrayUtils;
import unnamed.AppUtils;
import unnamed.GameDetailDismissClickListener;
import unnamed.GameDetailPermissionClickListener;
import unnamed.GameDetailRankClickListener;
import unnamed.GameInfo;
import unnamed.MessageDialog;

public class GameDetailActivity extends BaseActivity {

    private TextView playButton;
	private TextView rankButton;
	/**
	 * Created lazily by showPermissionDialog and reused on later denials.
	 */
	private Dialog permissionDialog;
	private GameInfo game;

	/**
	 * Same two permissions as GameHomeActivity; exposed through getPermissions for the play
	 * listener.
	 */
	private static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
	/**
	 * Set only when a game is present; the listeners read it through getActivity.
	 */
	private Activity activity;

	private AccountApi apiClient;

	// Accessors used by the click listener classes
	public static Activity getActivity(GameDetailActivity detailActivity) {
		return detailActivity.activity;
	}

	public static String[] getPermissions() {
		return permissions;
	}

	public static void startUnityActivity(GameDetailActivity detailActivity) {
		detailActivity.startUnityActivity();
	}

	public static void showPermissionDialog(GameDetailActivity detailActivity) {
		detailActivity.showPermissionDialog();
	}

	public static Context getContext(GameDetailActivity detailActivity) {
		return detailActivity.mContext;
	}

	public static Dialog getPermissionDialog(GameDetailActivity detailActivity) {
		return detailActivity.permissionDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		apiClient = new AccountApi(mContext);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// Expects a serialized GameInfo under "data"; a missing entry leaves game null.
			game = (GameInfo) data.getSerializable("data");
		}
		if (game == null){
			// Finishes before setContentView, so no views or listeners are set up and the
			// accessors return null fields.
			finish();
		}else{
			setContentView(LayoutIds.game_detail);
			activity = this;
			initViews();
			setListeners();
		}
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Request code 11 is the only one handled; all other codes are ignored.
			case 11:
				// PERMISSION_GRANTED is 0, so an all-zero result is the full-grant case.
				if (ArrayUtils.isAllZero(grantResults)) {
					startUnityActivity();
				}else{
					// Only a missing camera grant brings up the dialog; if only storage was
					// denied, nothing happens.
					if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						showPermissionDialog();
					}
				}
				break;
		}
	}

	/**
	 * 初始化视图对象
	 */
	private void initViews() {
		setHeaderTitle("e精灵");
		Button backButton = (Button) findViewById(ViewIds.btn_header_left);
		backButton.setBackgroundResource(DrawableIds.palm_app_header_btn_back_sel);
		setHeaderBack();

        playButton = (TextView) findViewById(ViewIds.tv_play);

		rankButton = (TextView) findViewById(ViewIds.rank_tv);

		TextView gameIntroTV = (TextView) findViewById(ViewIds.tv_game_intro);
		TextView gameOperationTipTV = (TextView) findViewById(ViewIds.tv_game_operation_tip);

        // url holds the intro prose for this game: GameHomeActivity fills url with intro text and
        // description with play tips.
        gameIntroTV.setText(game.url);
        gameOperationTipTV.setText(game.description);

	}

	/**
	 * 设置事件监听
	 */
	private void setListeners() {
		playButton.setOnClickListener(new GameDetailPermissionClickListener(this));
		rankButton.setOnClickListener(new GameDetailRankClickListener(this));
	}

	private void startUnityActivity(){
		// Network type 0 is treated as offline and only shows a toast.
		if (AppUtils.getNetworkType(this) == 0) {
			showToast("请检查您的网络~");
		} else {
			Intent intent = new Intent(activity, DorvebexUnityActivity.class);
			Bundle bundle = new Bundle();
			// "Home" selects the mode the AR activity runs in; GameHomeActivity passes "Video"
			// instead.
			bundle.putString("ar_type", "Home");
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Ignores requestCode and resultCode, so any returning activity triggers the file check.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		boolean isHasExternalStorage = false;
		// Proceeds when external storage is mounted or the primary storage is not removable.
		if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
			isHasExternalStorage = true;
		}

		if (!isHasExternalStorage) {
			return;
		}
		String filesDirPath = getApplicationContext().getFilesDir().getPath();
		// Cuts at the first "files" in the path. For "/data/user/0/app/files", rootPath is
		// "/data/user/0/app/", tempPath is "/data/user/0/app/temp" and the file is
		// "/data/user/0/app/temp/sendfile.json".
		String rootPath = filesDirPath.substring(0, filesDirPath.indexOf("files"));
		String tempPath = rootPath + "temp";
		String resultPath = tempPath + File.separator + "sendfile.json";

		File rootFile = new File(rootPath);
		File tempFile = new File(tempPath);
		File resultFile = new File(resultPath);

		if (rootFile.exists() && tempFile.exists() && resultFile.exists()) {
			try {
				FileInputStream inputStream = new FileInputStream(resultFile);
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder result = new StringBuilder("");

				String str;
				// Lines are joined without separators, which JSON parsing tolerates.
				while ((str = reader.readLine()) != null) {
					result.append(str);
				}

				JSONObject jsonObject = new JSONObject(result.toString());

				// 各个动物捕捉个数
				int num_fox = jsonObject.optInt("fox");
				int num_jellyfish = jsonObject.optInt("jellyfish");
				int num_bee = jsonObject.optInt("bee");
				int num_crocodile = jsonObject.optInt("crocodile");
				int num_penguin = jsonObject.optInt("penguin");
				int num_xrayfish = jsonObject.optInt("xrayfish");
				int num_unicorn = jsonObject.optInt("unicorn");
				// 停留时间
				String stayTime = jsonObject.optString("staytime");

				// The constructor takes penguin before crocodile, so the arguments follow that
				// order rather than the order they were read.
				UploadTask uploadTask = new UploadTask(num_fox, num_jellyfish, num_bee,
						num_penguin, num_crocodile, num_xrayfish, num_unicorn, stayTime);
				uploadTask.execute();

			} catch (Exception e) {
				// A missing file is skipped silently; read and parse errors are only printed, and
				// nothing is uploaded.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds the dialog on first use with a dismiss listener holding this activity; later calls
	 * show the same instance.
	 */
	private void showPermissionDialog() {
		if (permissionDialog == null) {
			permissionDialog = MessageDialog.createMessageDialog(activity, "请在手机应用权限管理中，允许访问你的相机", "确定", null,
					new GameDetailDismissClickListener(this), null);
		}
		permissionDialog.show();
	}

	/**
	 * Inner class, so doInBackground uses the activity's apiClient; the execute arguments are
	 * unused.
	 */
	class UploadTask extends AsyncTask<Object, Void, String> {
		int fox;
		int jellyfish;
		int bee;
		int penguin;
		int crocodile;
		int xrayfish;
		int unicorn;
		String staytime;

		private Exception error;

		public UploadTask(int fox, int jellyfish, int bee,
						  int penguin, int crocodile, int xrayfish, int unicorn, String staytime) {
			this.fox = fox;
			this.jellyfish = jellyfish;
			this.bee = bee;
			this.penguin = penguin;
			this.crocodile = crocodile;
			this.xrayfish = xrayfish;
			this.unicorn = unicorn;
			this.staytime = staytime;

		}

		protected String doInBackground(Object... uris) {
			String result = null;
			try {
				result = apiClient.sendGameData(fox, jellyfish, bee, penguin, crocodile, xrayfish, unicorn, staytime);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		protected void onPostExecute(String result) {
			handleUploadResult(result);
		}

		protected void handleUploadResult(String result) {
			// Failures are only logged, and the JSON file stays, so the next return from the AR
			// activity sends it again.
			if (error != null) {
				Log.e(TAG, String.valueOf(error.getMessage()));
			} else {

				if (!TextUtils.isEmpty(result)) {

					try {
						JSONObject jsonObject = new JSONObject(result);
						boolean isSuccess = jsonObject.optBoolean("success");
						// optBoolean gives false for a missing or non-boolean flag, so only an
						// explicit true deletes the file.
						if (isSuccess) {

							// Recomputes the same path as onActivityResult; the two must stay in
							// step, or a different file is checked and deleted.
							boolean isHasExternalStorage = false;
							if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
								isHasExternalStorage = true;
							}

							if (!isHasExternalStorage) {
								return;
							}
							String filesDirPath = getApplicationContext().getFilesDir().getPath();
							String rootPath = filesDirPath.substring(0, filesDirPath.indexOf("files"));
							String tempPath = rootPath + "temp";
							String resultPath = tempPath + File.separator + "sendfile.json";

							File rootFile = new File(rootPath);
							File tempFile = new File(tempPath);
							File resultFile = new File(resultPath);

							if (rootFile.exists() && tempFile.exists() && resultFile.exists()) {
								resultFile.delete();
							}

						}

					} catch (Exception e) {
						showToast(e.getMessage());
					}

				}

			}
		}
	}

}
