/*
 * Shows the "More" screen: a header with a back button and a table whose rows come from a
 * string-array resource. onCreate stores the context, fills the table, and attaches
 * MoreCloseClickListener and MoreItemClickListener. When launched with an OPEN_ACTIVITY extra, it
 * immediately opens the database manager screen for a result. The static getContext exposes the
 * stored context to other classes.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import unnamed.AppResources;
import unnamed.MoreCloseClickListener;
import unnamed.MoreItemClickListener;
import unnamed.TextItem;

/**
 * “更多”界面
 * 
 */
public class DicMoreActivity extends BaseDicActivity {

    @SuppressWarnings("unused")
    public static final String TAG = DicMoreActivity.class.getName();


    private Context context;
    private Button backButton;
    
    private UITableView tableView;

    public static Context getContext(DicMoreActivity activity) {
        return activity.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.tool_dic_more_index);

        // Must be set before initViews, because populateTableView reads the string array through
        // context.
        context = this;
        
        // 初始化控件
        initViews();
        // 绑定事件监听
        bindListeners();

    	//如果需要启动数据库管理，就跳入数据库下载界面
        Intent intent = getIntent();
        if(intent != null){
        	String openactivity = intent.getStringExtra("OPEN_ACTIVITY");
        	// Any non-null value of the extra triggers the jump, and its content is not inspected.
        	// Request code 100 identifies the result coming back from the manager screen.
        	if(openactivity != null){
        		Intent _intent = new Intent(context,DicMoreDBManagerActivity.class);
        		startActivityForResult(_intent,100);
        	}
        }
    }

    private void initViews() {
		// Title
		((TextView) findViewById(AppResources.Id.tv_header_title)).setText("更多");
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
        
        // Initialize the top table view
		tableView = (UITableView) findViewById(AppResources.Id.br_table_view_top);
		populateTableView(tableView,
				AppResources.ArrayRes.tool_ref_more_view_top);
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
		backButton.setOnClickListener(new MoreCloseClickListener (this));

    	tableView.setClickListener(new MoreItemClickListener(this));
    }

    /**
     * 用 array-string 中声明的Item列表为UITableView填充各行，并通知其刷新
     * 
     * @param tableView 要处理的UITableView控件
     * @param arrayResourceId 对应的 array-string 资源
     * 
     * @return 完整初始化了的 populated tableview
     */
    public UITableView populateTableView(UITableView tableView, int arrayResourceId) {
        // Rows are added one per array entry in array order. An empty array leaves the table with
        // no rows.
        String[] tableSections = context.getResources().getStringArray(arrayResourceId);

        // 绑定数据
        final int count = tableSections.length;
        for (int i = 0; i < count; i++) {
            tableView.a(new TextItem(tableSections[i]));
        }

        // 需要告诉tableView需要将它的数据进行更新
        tableView.a();

        // Returns the same instance it was given, so the caller's own reference is already filled.
        return tableView;
    }
}
