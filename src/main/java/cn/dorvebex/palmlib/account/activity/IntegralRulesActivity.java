/*
 * Shows the points rules as a read-only table under a header with a back button. onCreate builds
 * the menu helper before initViews, because initViews asks it to fill the UITableView from two
 * string-array resources, one of titles and one of rewards. bindListeners then attaches the
 * back-button listener.
 */
package cn.dorvebex.palmlib.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.dina.ui.widget.UITableView;

import unnamed.AccountMenuHelper;
import unnamed.AppResources;
import unnamed.IntegralRulesCloseClickListener;

/**
 * 积分规则页面
 *
 */
public class IntegralRulesActivity extends BaseAccountActivity {

	private UITableView tableView;
	private AccountMenuHelper rulesTableHelper;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(AppResources.layout.account_integral_rules);

		rulesTableHelper = new AccountMenuHelper(this);

        this.initViews();

        this.bindListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (Button) this.findViewById(AppResources.id.btn_header_left);
		backButton.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);

		tableView = (UITableView) this.findViewById(AppResources.id.br_table_view_integral_rules);
		// Both array resources are passed in one call, so any change to either array's contents
		// has to keep the pair in step.
		rulesTableHelper.addSwitchRows(tableView, AppResources.array.account_table_view_integral_rules_title, AppResources.array.account_table_view_integral_rules_reward);
		this.setHeaderTitle(AppResources.id.tv_header_title, AppResources.string.tv_header_account_integral_rules);
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new IntegralRulesCloseClickListener(this));
	}
}
