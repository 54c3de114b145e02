/*
 * Home screen for PubMed full-text search. onCreate creates a PubmedSearchParser for this
 * activity, shows the trial tip, binds the views, and attaches close, help and search listeners.
 * The listener classes, SearchThread and PubmedSearchResultHandler receive the activity and work
 * on its keyword, results, dialogs, layouts and parser through the static accessors. startSearch
 * shows a progress dialog and starts a SearchThread. onDestroy dismisses whichever dialogs are
 * still held.
 */
package cn.dorvebex.palmlib.tool.pubmed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.AppApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.PubmedSearchClickListener;
import unnamed.PubmedSearchHomeCloseListener;
import unnamed.PubmedSearchHomeHelpListener;
import unnamed.PubmedSearchParser;
import unnamed.PubmedSearchResultHandler;
import unnamed.SearchThread;

/**
 * PubMed首页
 */
public class PubmedSearchHomeActivity extends BasePubmedActivity {
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private Button searchButton;
	private EditText searchInput;
	private ListView resultList;
	private String keyword;
	/**
	 * Untyped list of search results, replaced as a whole through setArticles.
	 */
	private List results;
	private LinearLayout tipLayout;
	private LinearLayout resultLayout;
	private ProgressDialog progressDialog;
	private PubmedSearchParser searchController;
	private Dialog dialog;
	
	/**
	 * Result handler built with this activity, so that code off the UI thread can reach the
	 * activity through getHandler.
	 */
	private Handler handler = new PubmedSearchResultHandler(this);	
	
	public static EditText getSearchInput(PubmedSearchHomeActivity a) { return a.searchInput; }
	public static void setKeyword(PubmedSearchHomeActivity a, String keyword) { a.keyword = keyword; }
	public static String getKeyword(PubmedSearchHomeActivity a) { return a.keyword; }
	public static void startSearch(PubmedSearchHomeActivity a) { a.showProgressAndSearch(); }
	/**
	 * getParser and getSearchController return the same PubmedSearchParser.
	 */
	public static PubmedSearchParser getParser(PubmedSearchHomeActivity a) { return a.searchController; }
	public static PubmedSearchParser getSearchController(PubmedSearchHomeActivity a) { return a.searchController; }
	public static void setArticles(PubmedSearchHomeActivity a, List results) { a.results = results; }
	public static List getResults(PubmedSearchHomeActivity a) { return a.results; }
	public static Handler getHandler(PubmedSearchHomeActivity a) { return a.handler; }
	public static Dialog getDialog(PubmedSearchHomeActivity a) { return a.dialog; }
	public static ProgressDialog getProgressDialog(PubmedSearchHomeActivity a) { return a.progressDialog; }
	public static LinearLayout getResultLayout(PubmedSearchHomeActivity a) { return a.resultLayout; }
	public static LinearLayout getTipLayout(PubmedSearchHomeActivity a) { return a.tipLayout; }
	public static ListView getResultList(PubmedSearchHomeActivity a) { return a.resultList; }
	/**
	 * Notices and warnings use short toasts; alerts use long ones.
	 */
	public static void showNotice(PubmedSearchHomeActivity a, String msg) { Toast.makeText(a, msg, Toast.LENGTH_SHORT).show(); }
	public static void showWarning(PubmedSearchHomeActivity a, String msg) { Toast.makeText(a, msg, Toast.LENGTH_SHORT).show(); }
	public static void showAlert(PubmedSearchHomeActivity a, String msg) { Toast.makeText(a, msg, Toast.LENGTH_LONG).show(); }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.tool_pubmed_search);
        // Created before the views are bound, so the parser exists before any listener can use it.
        searchController = new PubmedSearchParser(this);
        // Given the application context rather than this activity.
        AppApplication.showTrialTip(this.getApplicationContext());
        bindViews();
        bindListeners();
        
    }
    
    /**
     * 绘制UI
     */
    private void bindViews(){
    	//头部关闭按钮
    	leftButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_header_button_left);
    	//头部右按钮
    	rightButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_header_button_right);
    	//页面标题
    	titleView = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_header_title);
    	titleView.setText(this.getResources().getString(AppResources.StringIds.tool_pubmed_full_text_search));
    	//搜索按钮
    	searchButton = (Button) this.findViewById(AppResources.ViewIds.btn_search);
    	//搜索框
    	searchInput = (EditText) this.findViewById(AppResources.ViewIds.et_searchkey);
    	//结果列表
    	resultList = (ListView) this.findViewById(AppResources.ViewIds.lv_search_result);
    	//提示
    	tipLayout = (LinearLayout) this.findViewById(AppResources.ViewIds.iv_tip);
    	resultLayout = (LinearLayout) this.findViewById(AppResources.ViewIds.ll_result_content);
    }
    
    /**
	 * 绑定监听
	 */
	private void bindListeners() {
		leftButton.setOnClickListener(new PubmedSearchHomeCloseListener(this));
		rightButton.setOnClickListener(new PubmedSearchHomeHelpListener(this));
		searchButton.setOnClickListener(new PubmedSearchClickListener(this));
		
	}
	
	
	/**
	 * 显示进度条并启动搜索线程
	 */
	private void showProgressAndSearch() {
		
		// 显示进度条
		progressDialog = ProgressDialog.show(this, "", "loading...", true, true);

		// The dialog shown above can be cancelled by the user, but nothing shown here stops this
		// thread when that happens.
		SearchThread searchThread = new SearchThread(this);
		searchThread.start();

	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed here, which keeps them from outliving the activity window.
        // progressDialog is a separate field.
        if(progressDialog != null){
            // Dismissing a dialog that is already dismissed does nothing, so this holds even after
            // the search has closed it.
            progressDialog.dismiss();
        }
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
