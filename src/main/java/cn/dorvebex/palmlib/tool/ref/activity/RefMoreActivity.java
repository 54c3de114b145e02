/*
 * "More" menu screen: onCreate sets the header title and back button, then fills a UITableView
 * with one TextItem per string in the tool_ref_more_view_top array. MoreBackClickListener and
 * MoreTableItemClickListener handle clicks and can get the context through getContext. If the
 * launching intent carries an OPEN_ACTIVITY extra, the screen opens RefMoreDBManagerActivity for a
 * result straight away.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import unnamed.AppResources;
import unnamed.MoreBackClickListener;
import unnamed.MoreTableItemClickListener;
import unnamed.TextItem;

public class RefMoreActivity extends BaseRefActivity {
	/**
	 * Public, so other classes can use it as a log tag or key.
	 */
	public static final String className = RefMoreActivity.class.getName();

	// 上下文
	private Context context;

	// 后退按钮
	private Button backButton;

	// 布局对象
	private UITableView tableView;

	// 供外部处理类获取上下文
	public static Context getContext(RefMoreActivity activity) {
		// Static accessor so the outside click-listener classes can reach the context field.
		return activity.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		setContentView(AppResources.Layout.tool_ref_more_index);

		// context must be set before initHeader, because loadTableItems reads resources through
		// it.
		this.context = this;

		// 初始化Header
		initHeader();

		// 绑定事件
		bindListeners();
		
		// 获取参数
		Intent intent = getIntent();
		if (intent != null) {
			
			String activityName = intent.getStringExtra("OPEN_ACTIVITY");
			// Any non-null value triggers the jump; the string's content is not checked.
			if (activityName != null) {
				
				// 跳转到数据库管理界面
				Intent dbManager = new Intent(context, RefMoreDBManagerActivity.class);
				// Request code 100 is what comes back to onActivityResult when the database screen
				// finishes.
				startActivityForResult(dbManager, 100);
			}
		}
	}

	/**
	 * 初始化Header
	 */
	private void initHeader() {

		// 设置Header标题
		TextView headerTextView = (TextView) findViewById(AppResources.Id.tv_header_title);
		headerTextView.setText("更多");

		// 初始化返回按钮
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);

		// 初始化布局
		tableView = (UITableView) findViewById(AppResources.Id.br_table_view_top);
		// initHeader must run before bindListeners, because backButton and tableView are assigned
		// here and bindListeners dereferences both.
		loadTableItems(tableView, AppResources.ArrayRes.tool_ref_more_view_top);
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {

		// 返回按钮
		backButton.setOnClickListener(new MoreBackClickListener(this));

		// 点击事件
		tableView.setClickListener(new MoreTableItemClickListener(this));
	}

	/**
	 * 插入条目
	 *
	 * @param tableView 表格控件
	 * @param id        条目数组资源ID
	 */
	public UITableView loadTableItems(UITableView tableView, int id) {
		// Items follow the array order, one TextItem per string; an empty array adds no items.
		String[] itemArray = context.getResources().getStringArray(id);
		int size = itemArray.length;
		for (int i = 0; i < size; i++) {
			tableView.a(new TextItem(itemArray[i]));
		}
		// This call is made once, after all items have been passed to the table view.
		tableView.a();

		// Returns the same table view it was given, so the caller can keep working with it.
		return tableView;
	}
}
