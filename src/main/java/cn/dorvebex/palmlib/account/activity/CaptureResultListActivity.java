/*
 * Shows the current user's capture results as a list read from a local cache database, 50 rows per
 * page. onCreate opens the database helper, reads the current user, sets up the header buttons and
 * list, then loads page 0. It then either shows the empty tip or installs a ScanResultAdapter. The
 * public static accessors let the close, clear and item-click listener objects bound in
 * bindListeners read and replace the list, adapter, page counter, cache and user. Those objects
 * live in other classes and get only this activity instance.
 */
package cn.dorvebex.palmlib.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseActivity;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.CacheDbHelper;
import unnamed.CaptureResultListClearClickListener;
import unnamed.CaptureResultListCloseClickListener;
import unnamed.CaptureResultListLoadMoreListener;
import unnamed.DbFactory;
import unnamed.ScanResultAdapter;
import unnamed.UserInfo;

public class CaptureResultListActivity extends BaseActivity {

    private static final String TAG = CaptureResultListActivity.class.getSimpleName();
    private Context context;
    private ListView listView;
    private Button leftButton;
    private TextView tipText;
    private Button rightButton;
    private CacheDbHelper resultCache;
    private ArrayList resultList;
    private ScanResultAdapter adapter;
    private int page = 0;
    private LinearLayout emptyLayout;
    private UserInfo userInfo;

    /**
     * Each accessor takes the activity as an argument because the listener classes cannot reach
     * private fields. queryResults reads page when it is called, so setPage followed by
     * loadResults queries a different page.
     */
    public static ArrayList getResultList(CaptureResultListActivity a) { return a.resultList; }
    public static void setResultList(CaptureResultListActivity a, ArrayList list) { a.resultList = list; }
    public static CacheDbHelper getResultCache(CaptureResultListActivity a) { return a.resultCache; }
    public static UserInfo getUserInfo(CaptureResultListActivity a) { return a.userInfo; }
    public static ScanResultAdapter getAdapter(CaptureResultListActivity a) { return a.adapter; }
    public static LinearLayout getEmptyLayout(CaptureResultListActivity a) { return a.emptyLayout; }
    public static void setEmptyLayout(CaptureResultListActivity a, LinearLayout layout) { a.emptyLayout = layout; }
    public static int getPage(CaptureResultListActivity a) { return a.page; }
    public static void setPage(CaptureResultListActivity a, int page) { a.page = page; }
    public static ArrayList loadResults(CaptureResultListActivity a) { return a.queryResults(); }
    public static void showToastMessage(CaptureResultListActivity a, String msg) { a.showToast(msg); }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.account_capture_result_list);
	    this.context = this;

        // If opening the helper throws, resultCache stays null and onCreate carries on. That
        // failure shows up again as an exception from queryResults, which the catch below turns
        // into a toast.
        try {
            resultCache = DbFactory.getDbHelper(getApplicationContext());
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", so Log.e always receives a
            // string.
            Log.e(TAG, String.valueOf(e.getMessage()));
            showToast(e.getMessage());
        }

        userInfo = AppApplication.getCurrentUser();
	    // 初始化控件
        this.initViews();
	    // 绑定事件监听
        this.bindListeners();

        try {
            resultList = queryResults();
        } catch (Exception e) {
            showToast(e.getMessage());
        }

        // resultList is null when the query threw. In that case, as with zero rows, no adapter is
        // created, so getAdapter returns null.
        if (resultList == null || resultList.size() == 0) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            adapter = new ScanResultAdapter(context, resultList);
            listView.setAdapter(adapter);
            // 结果恰好为50条时显示列表底部项
            if (resultList != null && resultList.size() == 50) {
                adapter.setShowFooter(true);
            } else {
                adapter.setShowFooter(false);
            }
        }
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     */
    private void initViews() {
        // Header标题
        this.setHeaderTitle(AppResources.id.tv_header_title, "列表");

        // 左按钮
        leftButton = (Button) this.findViewById(AppResources.id.btn_header_left);
        leftButton.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
        leftButton.setVisibility(View.VISIBLE);

        // 右按钮
        rightButton = (Button) this.findViewById(AppResources.id.btn_header_right);
        rightButton.setText("清空");
        rightButton.setVisibility(View.VISIBLE);

        listView = (ListView) this.findViewById(AppResources.id.lv_data_list);
        tipText = ((TextView) this.findViewById(AppResources.id.tv_result_tip));
    }
    /**
     * 绑定监听
     */
    private void bindListeners() {
        // Depends on initViews having already assigned the buttons and list view. Each listener
        // gets the activity so it can use the static accessors above.
        leftButton.setOnClickListener(new CaptureResultListCloseClickListener(this));
        rightButton.setOnClickListener(new CaptureResultListClearClickListener(this));
        listView.setOnItemClickListener(new CaptureResultListLoadMoreListener(this));
    }

    private ArrayList queryResults() {
        // The offset is page * 50 and the limit is 50, so page 2 reads rows 100 to 149. The user
        // id is passed as a string, and the first argument is always null here.
        return  resultCache.queryCaptureResults(null, String.valueOf(userInfo.userId), page * 50, 50);
    }

}
