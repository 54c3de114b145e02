/*
 * Account home screen built from three UITableView sections whose rows come from string array
 * resources; the bottom section also takes detail text from a second array. onCreate creates
 * AccountMenuHelper before bindViews, which fills the tables. bindListeners runs last because it
 * uses the views that bindViews looked up. The header back button and each section get their own
 * listener class, constructed with this activity.
 */
package cn.dorvebex.palmlib.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.dina.ui.widget.UITableView;

import unnamed.AccountHomeCloseClickListener;
import unnamed.AccountHomeMenuListener;
import unnamed.AccountHomeNavMenuListener;
import unnamed.AccountHomeShareMenuListener;
import unnamed.AccountMenuHelper;
import unnamed.AppResources;
import unnamed.RequestTask;

/**
 * 账号首页
 */
public class AccountHomeActivity extends BaseAccountActivity {

    private Context context;
    private Button backButton;
    private UITableView topTable;
    private UITableView middleTable;
    private UITableView bottomTable;
    private RequestTask loadTask;
    private AccountMenuHelper tableViewBinder;

    /**
     * Static accessor for the context stored in onCreate; it returns null if called before
     * onCreate has run.
     */
    public static Context getContext(AccountHomeActivity a) { return a.context; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.account_home);
        context = this;
        tableViewBinder = new AccountMenuHelper(this);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running load task is cancelled with interruption and released when the screen is
        // destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void bindViews() {
        setHeaderTitle(AppResources.Id.tv_header_title, AppResources.StringRes.tv_header_account_home);
        backButton = (Button) findViewById(AppResources.Id.btn_header_left);
        backButton.setVisibility(View.VISIBLE);

        topTable = (UITableView) findViewById(AppResources.Id.br_table_view_top);
        tableViewBinder.addPlainRows(topTable, AppResources.ArrayRes.account_table_view_top);
        middleTable = (UITableView) findViewById(AppResources.Id.br_table_view_middle);
        tableViewBinder.addPlainRows(middleTable, AppResources.ArrayRes.account_table_view_middle);
        bottomTable = (UITableView) findViewById(AppResources.Id.br_table_view_bottom);
        // The bottom table is filled from two arrays, one for row titles and one for their detail
        // text, unlike the two plain tables above.
        tableViewBinder.addDetailRows(bottomTable, AppResources.ArrayRes.account_table_view_bottom, AppResources.ArrayRes.account_table_view_bottom_detail);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new AccountHomeCloseClickListener(this));
        topTable.setClickListener(new AccountHomeMenuListener(this));
        middleTable.setClickListener(new AccountHomeNavMenuListener(this));
        bottomTable.setClickListener(new AccountHomeShareMenuListener(this));
    }

}
