/*
 * Lists recorded meetings with paging, pull-to-refresh and keyword search. LoadListTask is the
 * single loader: its loadType ("load_first", "load_more" or "load_pull_refresh") chooses the UI
 * preparation in onPreExecute and the cleanup in handleResult. It requests page pageIndex+1 of 20
 * items, parses the JSON into Meeting objects and merges them into recordList for the adapter. The
 * listener classes built with this activity start new tasks and reach its private state through
 * the static accessors.
 */
package cn.dorvebex.palmlib.emr.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.Meeting;
import unnamed.EmrRecordListAdapter;
import unnamed.EmrRecordLoadMoreClickListener;
import unnamed.EmrRecordPullRefreshListener;
import unnamed.R;
import unnamed.RecordListCloseListener;
import unnamed.RecordListItemClickListener;
import unnamed.RecordSearchClickListener;

public class EmrRecordListActivity extends BaseActivity {

    private String listTag = "broadcasr_list";

    private Context context;

    private AccountApi api;

    /**
     * Set to 1 or 2 by matching the application package name against two string resources. It
     * stays 0 for any other package and is sent as is with every list request.
     */
    private int packageType;

    private Button backButton;
    private TextView searchButton;
    private EditText searchEdit;
    private InputMethodManager inputMethodManager;
    private View progressView;
    private PullToRefreshListView listView;
    private LinearLayout footerView;
    private LinearLayout loadingLayout;
    private TextView loadMoreText;

    private EmrRecordListAdapter adapter;

    private ArrayList recordList;

    private int pageType = AppConfig.proBranch;

    /**
     * Number of pages loaded so far. Requests ask for page pageIndex + 1, so pages are numbered
     * from 1. It is reset to 0 for the first load and for pull-to-refresh.
     */
    private int pageIndex = 0;

    private LoadListTask loadTask;

    public static EditText getSearchEdit(EmrRecordListActivity activity) {
        return activity.searchEdit;
    }

    /**
     * Returns the task it stored, so a caller can store and start a task in one expression.
     */
    public static LoadListTask setLoadTask(EmrRecordListActivity activity, LoadListTask task) {
        activity.loadTask = task;
        return task;
    }

    /**
     * Delegates to hidenSoftInput from BaseActivity.
     */
    public static void hideSoftInput(EmrRecordListActivity activity, InputMethodManager manager, View view) {
        activity.hidenSoftInput(manager, view);
    }

    public static InputMethodManager getInputMethodManager(EmrRecordListActivity activity) {
        return activity.inputMethodManager;
    }

    public static LoadListTask getLoadTask(EmrRecordListActivity activity) {
        return activity.loadTask;
    }

    public static LinearLayout getFooterView(EmrRecordListActivity activity) {
        return activity.footerView;
    }

    public static ArrayList getRecordList(EmrRecordListActivity activity) {
        return activity.recordList;
    }

    public static Context getContext(EmrRecordListActivity activity) {
        return activity.context;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emr_record_list);

        context = this;

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        api = new AccountApi(context);

        // 判断包类型
        String packageName = getApplicationContext().getPackageName();
        if (packageName.equals(getResources().getString(R.string.package_name_palmheart))) {
            packageType = 1;
        } else if (packageName.equals(getResources().getString(R.string.package_name_palmneuro))) {
            packageType = 2;
        }

        initViews();

        bindListeners();

        // The list and adapter must exist before the first task runs, because handleResult hands
        // recordList to the adapter.
        recordList = new ArrayList();
        adapter = new EmrRecordListAdapter(context, recordList);
        listView.setAdapter(adapter);

        // The first load uses an empty keyword.
        loadTask = new LoadListTask("load_first", "");
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an unfinished task is cancelled. Cancelling keeps onPostExecute from touching the
        // views after destruction.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart and onPageEnd so that StatService pairs the
        // two calls.
        StatService.onPageStart(this, "EMR直播会议列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "EMR直播会议列表页");
    }

    private void initViews() {
        // view的头部
        setHeaderTitle(R.id.tv_header_title, "录播会议列表");
        Button bt = (Button) findViewById(R.id.btn_header_left);
        bt.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
        setHeaderBack();

        // 头部的搜索框
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView) findViewById(R.id.search_btn);
        backButton = (Button) findViewById(R.id.btn_header_left);
        backButton.setVisibility(View.VISIBLE);

        progressView = findViewById(R.id.progress);

        // 列表
        listView = (PullToRefreshListView) findViewById(R.id.lv_data_list);

        // 读取底部刷新数据的view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against listView so it gets list layout params, but not attached. handleResult
        // adds it only after a full page of 20 items.
        footerView = (LinearLayout) inflater.inflate(R.layout.horizon_list_footer, listView, false);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
    }

    private void bindListeners() {
        // 头部的搜索按钮
        searchButton.setOnClickListener(new RecordSearchClickListener(this));
        backButton.setOnClickListener(new RecordListCloseListener(this));
        // 下面是listview点击

        listView.setOnItemClickListener(new RecordListItemClickListener(this));
        listView.setOnRefreshListener(new EmrRecordPullRefreshListener(this));
        footerView.setOnClickListener(new EmrRecordLoadMoreClickListener(this));
    }

    public class LoadListTask extends AsyncTask<Object, Void, String> {

        private String loadType;
        private String keyword;
        // 增加一个异常
        private Exception exception;

        public LoadListTask(String loadType, String keyword) {
            this.loadType = loadType;
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            // The first load resets paging and shows the progress view. Load-more shows the footer
            // text, and pull-refresh resets paging and ends the refresh indicator before the
            // request starts.
            if ("load_first".equals(loadType)) {
                // 第一次加载
                pageIndex = 0;
                progressView.setVisibility(View.VISIBLE);
            } else if ("load_more".equals(loadType)) {
                // 底部加载更多
                loadingLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                listView.setSelectionfoot();
            } else if ("load_pull_refresh".equals(loadType)) {
                // 头部下拉刷新
                pageIndex = 0;
                listView.onRefreshComplete();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            return fetchList(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String fetchList(Object... params) {
            String responseBody = null;
            try {
                // Runs on the background thread using the pageIndex that onPreExecute set. For
                // example, pageIndex 0 requests page 1 with 20 items.
                responseBody = api.getRecordMeetings(packageType, pageIndex + 1, 20, keyword);
            } catch (Exception e) {
                exception = e;
            }
            return responseBody;
        }

        protected void handleResult(String result) {
            // The indicators are restored for every load type before the result is checked, so
            // they clear on errors too.
            if ("load_first".equals(loadType)) {
                // 读取完毕 隐藏加载视图
                progressView.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)) {
                loadingLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                listView.setSelectionfoot();
            } else if ("load_pull_refresh".equals(loadType)) {
                listView.onRefreshComplete();
                listView.setSelection(0);
            }

            if (exception != null) {
                showToast(exception.getMessage());
            } else {
                if (!TextUtils.isEmpty(result)) {
                    ArrayList list = new ArrayList();
                    try {
                        // 解析json
                        JSONObject json = new JSONObject(result);
                        // An unsuccessful response with a non-empty "msg" is thrown so the catch
                        // below shows that message. An unsuccessful response without "msg" is
                        // still parsed from "data".
                        if (!json.optBoolean("success")) {
                            String errorMsg = json.optString("msg");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                throw new Exception(errorMsg);
                            }
                        }
                        JSONArray array = json.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            Meeting item = new Meeting(obj);
                            list.add(item);
                        }
                    } catch (Exception e) {
                        showToast(e.getMessage());
                        // Returning here leaves recordList, the footer and pageIndex unchanged.
                        return;
                    }
                    // The old items are dropped only after a successful parse, so the new first
                    // page replaces them instead of being appended. A failed refresh keeps the old
                    // list.
                    if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                        recordList = null;
                    }

                    if (list != null && list.size() > 0) {
                        // A page shorter than 20 is treated as the last one, so the footer is
                        // removed. For example, a 20-item page adds the footer and pageIndex
                        // becomes 1, then a 7-item page removes it and pageIndex becomes 2.
                        if (list.size() < 20) {
                            listView.removeFooterView(footerView);
                        } else if (listView.getFooterViewsCount() == 0) {
                            // 增加底部“更多”
                            listView.addFooterView(footerView);
                        }

                        // After a first load or refresh the list was nulled above, so a new list
                        // is created here.
                        if (recordList == null) {
                            recordList = new ArrayList();
                        }
                        recordList.addAll(list);
                        pageIndex++;
                    } else {
                        // 当0条数据的时候把“更多”去掉
                        listView.removeFooterView(footerView);
                    }
                    if (recordList != null && recordList.size() == 0) {
                    }
                    // recordList may now be a different object from the one the adapter was built
                    // with, so it is passed to the adapter again.
                    adapter.setItems(recordList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
