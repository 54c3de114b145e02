/*
 * Shows the outcome of a QR scan passed in the "result" extra and records it. A non-empty result
 * is packed into a ListItemInfo holding the scanned text, the scan time and the current user's id.
 * That item is sent with a RequestTask and inserted into the local capture history through the
 * helper obtained from DbFactory. The header back and list buttons get listener classes built with
 * this activity.
 */
package cn.dorvebex.palmlib.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseActivity;

import java.util.Date;

import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.ListItemInfo;
import unnamed.CaptureResultCloseClickListener;
import unnamed.CaptureResultOpenListClickListener;
import unnamed.DateUtils;
import unnamed.DbFactory;
import unnamed.RequestTask;
import unnamed.UserInfo;

/**
 * 二维码扫描结果
 *
 */
public class CaptureResultActivity extends BaseActivity {

	private static final String TAG = CaptureResultActivity.class.getSimpleName();
	private Context context;

	public static Context getContext(CaptureResultActivity a) { return a.context; }
	private Button backButton;
	private Button listButton;
	private TextView resultView;
	private RequestTask saveTask;
	private CacheDbHelper historyDb;
	private UserInfo currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.account_capture_result);
		context = this;
		// A failure getting the database helper is logged and shown as a toast, and onCreate
		// carries on with historyDb still null.
		try {
			historyDb = DbFactory.getDbHelper(getApplicationContext());
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			showToast(e.getMessage());
		}
		currentUser = AppApplication.getCurrentUser();
		bindViews();
		bindListeners();
		// 扫描结果
		Bundle bundle = getIntent().getExtras();
		String result = bundle.getString("result");
		if (!TextUtils.isEmpty(result)) {
			// set result view
			resultView.setText(AppResources.StringRes.account_capture_result_success);
			// ListItemInfo fields are reused for the history record: title holds the scanned text,
			// url the scan time formatted as yyyy-MM-dd HH:mm, and imageUrl the user id as text,
			// so user id 42 gives "42". sort is fixed at 1.
			ListItemInfo item = new ListItemInfo();
			item.title = result;
			item.url = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm");
			item.imageUrl = String.valueOf(currentUser.userId);
			item.sort = 1;
			// save the scan result to history
			saveTask = new RequestTask(context, item);
			// The request task runs in the background while the local insert follows at once on
			// the main thread. An empty result skips both and leaves the result view with its
			// layout text.
			saveTask.execute();
			historyDb.insertCaptureResult(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An unfinished save request is cancelled when the screen is destroyed.
		if (saveTask != null) {
			saveTask.cancel(true);
			saveTask = null;
		}
	}

	private void bindViews() {
		setHeaderTitle(AppResources.Id.tv_header_title, "二维码扫描");
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		listButton = (Button) findViewById(AppResources.Id.btn_header_right);
		listButton.setText("列表");
		listButton.setVisibility(View.VISIBLE);
		resultView = (TextView) findViewById(AppResources.Id.tv_result);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new CaptureResultCloseClickListener(this));
		listButton.setOnClickListener(new CaptureResultOpenListClickListener(this));
	}

}
