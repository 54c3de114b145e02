/*
 * Lists the dictionaries available for download in an expandable list and keeps the rows in step
 * with the shared download manager. onCreate loads dictionaries of type "0" from UserDataDatabase
 * and wraps each as a DownloadItem2 under a single group, hiding the list when there are none.
 * While resumed, the screen is registered as a DicDownloadListener, and each change notice posts
 * DbManagerRefreshTask to a main-thread handler. reloadDownloads pushes the manager's current
 * downloading items into the adapter, and static accessors expose the private lists, context and
 * toast to other classes.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.UserDataDatabaseProvider;
import unnamed.DbManagerCloseListener;
import unnamed.DbManagerListAdapter;
import unnamed.DbManagerRefreshTask;
import unnamed.DicDownloadListener;
import unnamed.DicDownloadManager;
import unnamed.DicInfo;
import unnamed.DownloadChildClickListener;
import unnamed.DownloadItem2;
import unnamed.UserDataDatabase;

public class DicMoreDBManagerActivity extends BaseDicActivity implements DicDownloadListener{

    @SuppressWarnings("unused")
    public static final String TAG = DicMoreDBManagerActivity.class.getName();

    private Context context;
    private Button backButton;
    private ExpandableListView expandableList;
    private DbManagerListAdapter adapter;

    private List groupList = new ArrayList();
    private List childList = new ArrayList();
    
    private UserDataDatabase dictDatabase;
	//下载管理
	private DicDownloadManager downloadManager;
	//刷新控制
	private Handler handler;
	//下载管理中正在下载的item
	private List downloadingItems = null;

	public static List getChildList(DicMoreDBManagerActivity activity) {
		return activity.childList;
	}

	public static void reloadDownloads(DicMoreDBManagerActivity activity, int type) {
		activity.reloadDownloads(type);
	}

	public static void showToast(DicMoreDBManagerActivity activity, String message) {
		activity.showToast(message);
	}

	public static List getDownloadingItems(DicMoreDBManagerActivity activity) {
		return activity.downloadingItems;
	}

	public static Context getContext(DicMoreDBManagerActivity activity) {
		return activity.context;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置content view
        this.setContentView(AppResources.Layout.tool_dic_more_db_manager);

        context = this;
        dictDatabase = UserDataDatabaseProvider.getInstance(this);
        downloadManager = AppApplication.instance.getRequestManager();
        // Created on the UI thread in onCreate, so runnables posted to it from onDownloadChanged
        // run on the main thread whichever thread the manager notifies from.
        handler = new Handler();
        // Starts null, so onPause shows no toast until reloadDownloads has found active downloads.
        downloadingItems = null;

        // 初始化控件
        this.initViews();
        // 绑定事件监听
        this.bindListeners();
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
		// Title
		((TextView) findViewById(AppResources.Id.tv_header_title)).setText("数据库管理");
		backButton = (Button) findViewById(AppResources.Id.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
    	
    	//词典列表
        expandableList = (ExpandableListView) findViewById(AppResources.Id.elv_dic_list);
        // Fresh lists are made each time the views are built, so buildGroups never appends to
        // earlier data.
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        buildGroups();
        // buildGroups always adds the group title but adds children only when dictionaries exist.
        // An empty childList therefore means no dictionaries, and the list is hidden.
        if(childList.isEmpty()){
        	expandableList.setVisibility(View.GONE);
        }else{
        	expandableList.setVisibility(View.VISIBLE);
            adapter = new DbManagerListAdapter(groupList, childList, context);
            expandableList.setAdapter(adapter);
            expandableList.setCacheColorHint(0);
            expandableList.setGroupIndicator(null); // 去默认箭头
            // 设置自动展开
            int groupCount = expandableList.getCount();
            // Expands the groups up front so the dictionaries are visible without tapping the
            // header.
            for (int i = 0; i < groupCount; i++) {
                expandableList.expandGroup(i);
            }        	
        }
    }

	/**
	 * 构建词典下载列表
	 */
	private void buildGroups() {
		List dics = dictDatabase.getDicListByType("0");
		String title = "词典列表";
		groupList.add(title);
		
		List c = new ArrayList<>();
		int dicCount = dics.size();
		for (int i=0;i<dicCount;i++){
			DicInfo dic = (DicInfo) dics.get(i);
			DownloadItem2 downloadItem = new DownloadItem2(dic,0);
			c.add(downloadItem);
		}
		// Children go in as one nested list for the single group. For example, three dictionaries
		// give groupList [title] and childList [[d1, d2, d3]].
		if(!c.isEmpty()){
			childList.add(c);			
		}
	}
	
	//事件监听
    private void bindListeners() {
		backButton.setOnClickListener(new DbManagerCloseListener(this));
		expandableList.setOnChildClickListener(new DownloadChildClickListener(this));
    }

    @Override
	public void onDownloadChanged(DicDownloadManager manager) {
		// Posting keeps adapter changes on the UI thread. Runs still pending are dropped when
		// onPause removes the callbacks.
		handler.post(refreshRunnable);
	}

	private Runnable refreshRunnable = new DbManagerRefreshTask(this);
	
	private void reloadDownloads(int type) {
		downloadingItems = null;
		downloadingItems = downloadManager.getDownloadingItems();
		// The adapter is only updated with a non-empty list. When nothing is downloading, the
		// items it already holds stay as they were.
		if(downloadingItems!=null && !downloadingItems.isEmpty()){
			adapter.setDownloadingItems(downloadingItems);
			adapter.notifyDataSetChanged();			
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Warns that leaving does not stop downloads, based on the items last loaded by
		// reloadDownloads.
		if(downloadingItems!=null && !downloadingItems.isEmpty()){
			showToast("正在下载词典信息，现在离开将会在后台继续下载。");
		}
		// Dropping pending refreshes and unregistering here pairs with addListener in onResume, so
		// no refresh is triggered while the screen is paused.
		handler.removeCallbacks(refreshRunnable);
		if(downloadManager != null){
			downloadManager.removeListener(this);
		}
	}

	@Override
	public void onBackPressed() {
    	// Routes the system back key through the header button's listener, so both exits share the
    	// same close logic.
    	backButton.performClick();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(downloadManager != null){
			downloadManager.addListener(this);
		}
	}
	
}
