/*
 * Shows the signed-in user's profile as a table of disabled rows. Each row's label comes from a
 * string-array resource, and its value comes from the stored user config. onCreate sets up the
 * header back and edit buttons and the logout button, then fills the table. onActivityResult
 * rebuilds the table whenever a started screen returns RESULT_OK. Listener classes receive the
 * activity and reach its context through the static getContext.
 */
package cn.dorvebex.palmlib.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.dina.ui.widget.UITableView;

import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.MyAccountCloseClickListener;
import unnamed.MyAccountEditOpenClickListener;
import unnamed.MyAccountLogoutClickListener;
import unnamed.TextItem;

/**
 * 个人信息查看页面
 *
 */
public class MyAccountActivity extends BaseAccountFragmentActivity {

	private Context context;

	public static Context getContext(MyAccountActivity a) { return a.context; }
	private UITableView accountTable;
	private Button backButton;
	private Button rightButton;
	private Button logoutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(AppResources.layout.account_my_account);

		// Must be set before initViews, because fillAccountTable reads resources through context.
		this.context = this;

		// 初始化控件
		this.initViews();

		// 绑定事件监听
		this.bindListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Header标题
		this.setTextViewText(AppResources.id.tv_header_title, AppResources.string.tv_header_account_my_account);

		// 返回按钮
		backButton = (Button) this.findViewById(AppResources.id.btn_header_left);
		backButton.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);

		// 右按钮
		rightButton = (Button) this.findViewById(AppResources.id.btn_header_right);
		rightButton.setText("编辑");
		rightButton.setVisibility(View.VISIBLE);

		// 登出按钮
		logoutButton = (Button) this.findViewById(AppResources.id.btn_logout);

		accountTable = (UITableView) this.findViewById(AppResources.id.br_table_view_account);

		fillAccountTable(accountTable, AppResources.array.account_table_view_account_info);
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new MyAccountCloseClickListener(this));

		rightButton.setOnClickListener(new MyAccountEditOpenClickListener(this));

		logoutButton.setOnClickListener(new MyAccountLogoutClickListener(this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any screen that returns RESULT_OK triggers a full rebuild
		// from the stored config.
		if (resultCode == Activity.RESULT_OK) {
			fillAccountTable(accountTable, AppResources.array.account_table_view_account_info);
		}
	}

	/**
	 * Row i's title is array entry i with the matching stored value appended. Indices 0 to 6 map
	 * to name, province and city, hospital, department, title, email and mobile. A missing value
	 * reads as an empty string, so only the label shows. Entries past index 6 are added with their
	 * label only and without setEnabled(false). The table passed in is returned.
	 */
	private UITableView fillAccountTable(UITableView tableView, int arrayId) {
		TextItem row;

        tableView.b();

		String[] infoArray = context.getResources().getStringArray(arrayId);

		int j = infoArray.length;
		for (int i = 0; i < j; i++) {
			row = new TextItem(infoArray[i]);
			switch (i) {
			case 0:
				row.setTitle(infoArray[i] + AppPrefs.userConfig.getString("user.name", ""));
				row.setEnabled(false);
				break;
			case 1:
				// Province and city are joined by two spaces, so when both are empty the title
				// ends in those two spaces.
				row.setTitle(infoArray[i] + AppPrefs.userConfig.getString("user.province_name=", "") + "  "
						+ AppPrefs.userConfig.getString("user.city_name", ""));
				row.setEnabled(false);
				break;
			case 2:
				row.setTitle(infoArray[i] + AppPrefs.userConfig.getString("user.hospital_name", ""));
				row.setEnabled(false);
				break;
			case 3:
				row.setTitle(infoArray[i] + AppPrefs.userConfig.getString("user.department", ""));
				row.setEnabled(false);
				break;
			case 4:
				row.setTitle(infoArray[i] + AppPrefs.userConfig.getString("user.title", ""));
				row.setEnabled(false);
				break;
			case 5:
				row.setTitle(infoArray[i] + AppPrefs.userConfig.getString("user.email", ""));
				row.setEnabled(false);
				break;
			case 6:
				row.setTitle(infoArray[i] + AppPrefs.userConfig.getString("user.mobile", ""));
				row.setEnabled(false);
				break;
			default:
                break;
			}
            tableView.a(row);
		}
        tableView.a();
		return tableView;
	}

}
