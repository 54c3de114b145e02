/*
 * Shows the news list for one broadcast item, passed in the Intent as the serializable extra
 * "data". onCreate reads that item and the stored token, then LoadNewsListTask fetches the list
 * for the item's id off the UI thread. The task parses the list with JsonParser, stores it on the
 * item as relatedNews and builds a NewsAdapter from the whole item. The action string given to the
 * task decides whether the full-screen progress view or the pull-to-refresh header is updated.
 * Listeners and the task reach listData and context through the static accessors at the end.
 */
package cn.dorvebex.palmlib.broadcast.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.dorvebex.android.view.PullToRefreshListView;
import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import unnamed.AccountApi;
import unnamed.AppResources;
import unnamed.BroadcastItem;
import unnamed.JsonParser;
import unnamed.NewsAdapter;
import unnamed.NewsListCloseListener;
import unnamed.NewsListItemClickListener2;
import unnamed.AppPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BroadcastNewsListActivity extends BaseActivity {
    private LoadNewsListTask loadTask;
    private Context context;
    private AccountApi newsApi;

    private NewsAdapter adapter;
    private Button backButton;
    /**
     * Stays null when the Intent has no extras; fetch then fails when reading its id, and that
     * failure is caught into error.
     */
    private BroadcastItem listData;
    private View progressView;
    private PullToRefreshListView listView;
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.broadcast_news_list);

        // 获取Intent传值
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            listData = (BroadcastItem) extras.getSerializable("data");

        // 初始化Context
        context = this;
        newsApi = new AccountApi(context);
        // An empty string when no token is stored; it is sent with the list request.
        token = AppPrefs.userConfig.getString("user.token", "");

        // 初始化控件
        initViews();
        // 绑定按钮事件
        bindListeners();
        // 执行异步任务，获取第一页列表数据
        loadTask = new LoadNewsListTask("load_first");
        // "load_first" makes the task use the full-screen progress view rather than the refresh
        // header.
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancel Pending Task
        if (loadTask != null) {
            // cancel(true) stops onPostExecute from running, so the adapter is never set on a
            // destroyed activity.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name so the stats library can pair them.
        StatService.onPageStart(this, "波音站播音内容页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "波音站播音内容页");
    }

    // 初始化UI控件
    private void initViews() {
        // 设置Header上的标题
        setHeaderTitle(AppResources.ViewIds.tv_header_title, AppResources.string.broadcast);
        // 设置Header上的返回按钮
        backButton = (Button) findViewById(AppResources.ViewIds.btn_header_left);
        backButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);

        // 数据加载容器
        progressView = findViewById(AppResources.ViewIds.progress);
        // 新闻列表View
        listView = (PullToRefreshListView) findViewById(AppResources.ViewIds.lv_data_list);
    }

    // 列表页事件监听器
    private void bindListeners() {
        // Header区域
        backButton.setOnClickListener(new NewsListCloseListener(this));
        // 列表点击监听器
        listView.setOnItemClickListener(new NewsListItemClickListener2(this));
    }

    /**
     * 利用AsyncTask异步加载数据显示到ListView控件上;
     */
    class LoadNewsListTask extends AsyncTask {
        /**
         * Only "load_first" and "load_pull_refresh" change behaviour; any other value skips both
         * progress branches.
         */
        private String action;
        private Exception error;

        LoadNewsListTask(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(action)) {
                progressView.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(action)) {
                listView.onRefreshComplete();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetch(objects);
        }

        /**
         * 执行异步任务，获取新闻列表数据
         */
        protected String fetch(Object... objects) {
            String results = null;
            try {
                // Requests the list for the id of the item passed in the Intent.
                results = newsApi.getBroadcastNews(token, getListData(BroadcastNewsListActivity.this).id);
            } catch (Exception e) {
                error = e;
            }
            return results;
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        /**
         * 处理JSON数据
         */
        protected void handleResult(String jsonStr) {
            if ("load_first".equals(action)) {
                // Progress is cleared before the result is checked, so it goes away on errors too.
                progressView.setVisibility(View.GONE);
            } else if ("load_pull_refresh".equals(action)) {
                listView.onRefreshComplete();
            }
            if (error != null) {
                // 连接异常或服务器端异常
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(jsonStr)) {
                // 解析新闻列表数据
                ArrayList list = new ArrayList();
                try {
                    // A parse failure shows its message and returns, leaving the current adapter
                    // and relatedNews as they were.
                    list = JsonParser.parseNewsList(jsonStr);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return;
                }
                // The parsed list is stored on listData because the adapter is built from the
                // whole item, not from the list alone.
                BroadcastNewsListActivity.this.getListData(BroadcastNewsListActivity.this).relatedNews = list;
                // 显示数据
                BroadcastNewsListActivity.this.adapter = new NewsAdapter(BroadcastNewsListActivity.this.getContext(BroadcastNewsListActivity.this), BroadcastNewsListActivity.this.getListData(BroadcastNewsListActivity.this));
                BroadcastNewsListActivity.this.adapter.setImageLoader(ImageLoader.getInstance());
                listView.setAdapter(adapter);
            }
        }

    }

    /**
     * Read at call time by the task and listeners to reach the item passed in the Intent.
     */
    public static BroadcastItem getListData(BroadcastNewsListActivity instance) {
        return instance.listData;
    }

    public static Context getContext(BroadcastNewsListActivity instance) {
        return instance.context;
    }
}
