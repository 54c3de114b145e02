/*
 * Shows the comments for one piece of content in pages of 20, with refresh, load-more and an
 * inline reply box. onCreate reads data_type, sub_type, content_id and content_sub_id from the
 * intent and the user token from preferences. It then wires listener objects that reach private
 * state through the static accessors, and starts a first LoadTask. Each LoadTask fetches one page
 * at offset pageNumber*20, appends the parsed CommentItems to comments and hands them to the
 * adapter. pageNumber and comments are shared with ReplyTask, which resets them and reloads from
 * the start after a successful reply; onDestroy cancels any task still pending.
 */
package cn.dorvebex.palmlib.horizon.comment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AddCreditTask;
import unnamed.AccountApi;
import unnamed.CommentAdapter;
import unnamed.CommentItem;
import unnamed.CommentListBackListener;
import unnamed.CommentListLoadClickListener;
import unnamed.CommentListLoadMoreItemClickListener;
import unnamed.CommentListSubmitClickListener;
import unnamed.AppPrefs;
import unnamed.R;

//评论列表类，继承BaseActivity
public class CommentListActivity extends BaseActivity {

    private static final String TAG = CommentListActivity.class.getName(); //引入程序名做为标识
    private Context context;
    /**
     * Read once in onCreate, empty when no token is stored, and read elsewhere only through
     * getUserToken.
     */
    private String userToken;
    private AccountApi commentApi;                   //调用ApiClient API分类
    private InputMethodManager inputMethodManager;  //引入系统软键盘api
    private CommentAdapter commentAdapter;          //自定义基础适配器
    /**
     * Null until a page with at least one comment arrives; load_first and load_pull_refresh set it
     * back to null before fetching, while load_more appends to it.
     */
    private ArrayList comments;                     //定义空的数组list
    /**
     * pageNumber counts the pages loaded so far and also gives the next offset, so after two full
     * pages it is 2 and the next request starts at row 40.
     */
    private int dataType, subType, pageNumber = 0;  //寻找资源id,默认关联id,页面数的int值
    private long contentId, contentSubId;           //定义关联id
    private ProgressBar progressBar;                //定义进度条
    private Button backButton, refreshButton, replyButton;
    private ListView listView;                      //带有滚动的评论类表
    private EditText contentEdit;
    private TextView loadMoreText;                  //加载更多评论
    private LinearLayout loadMoreLayout;
    private LoadTask loadTask;                      //加载数据任务异步类
    private ReplyTask replyTask;                    //评论任务异步类
    private AddCreditTask pendingTask;              //添加积分任务类

    //供监听器访问界面元素和状态的静态方法
    public static LinearLayout setLoadMoreLayout(CommentListActivity activity, LinearLayout layout) {
        activity.loadMoreLayout = layout;
        return layout;
    }

    public static TextView setLoadMoreText(CommentListActivity activity, TextView text) {
        activity.loadMoreText = text;
        return text;
    }

    public static LoadTask getLoadTask(CommentListActivity activity) {
        return activity.loadTask;
    }

    public static LoadTask setLoadTask(CommentListActivity activity, LoadTask task) {
        activity.loadTask = task;
        return task;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void startReply(CommentListActivity activity, CommentItem item) {
        activity.submitReply(item);
    }

    /**
     * Same effect as closeKeyboard: both forward the given manager and view to hidenSoftInput.
     */
    public static void hideKeyboard(CommentListActivity activity, InputMethodManager manager, View view) {
        activity.hidenSoftInput(manager, view);
    }

    public static void showToastText(CommentListActivity activity, String text) {
        activity.showToast(text);
    }

    public static String getUserToken(CommentListActivity activity) {
        return activity.userToken;
    }

    public static void closeKeyboard(CommentListActivity activity, InputMethodManager manager, View view) {
        activity.hidenSoftInput(manager, view);
    }

    public static InputMethodManager getInputMethodManager(CommentListActivity activity) {
        return activity.inputMethodManager;
    }

    public static EditText getContentEdit(CommentListActivity activity) {
        return activity.contentEdit;
    }

    public static int getDataType(CommentListActivity activity) {
        return activity.dataType;
    }

    public static long getContentId(CommentListActivity activity) {
        return activity.contentId;
    }

    public static long getContentSubId(CommentListActivity activity) {
        return activity.contentSubId;
    }

    public static CommentAdapter getCommentAdapter(CommentListActivity activity) {
        return activity.commentAdapter;
    }

    public static TextView getLoadMoreText(CommentListActivity activity) {
        return activity.loadMoreText;
    }

    public static LinearLayout getLoadMoreLayout(CommentListActivity activity) {
        return activity.loadMoreLayout;
    }

    //定义加载任务的异步类
    public class LoadTask extends AsyncTask {

        /**
         * Checked against load_first, load_pull_refresh and load_more. Any other value skips all
         * reset and visibility handling but still fetches and appends a page.
         */
        private String loadType;                    //加载类型
        private Exception error;

        public LoadTask(String loadType) {
            this.loadType = loadType;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadInBackground(objects);
        }

        @Override
        protected void onPreExecute() {
            // Disabled for the whole request and enabled again in onLoadResult.
            if (refreshButton != null) {
                refreshButton.setEnabled(false);
            }
            //判断是否是第一次加载评论
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.VISIBLE);
                // onPreExecute runs on the UI thread before doInBackground, so this reset to page
                // 0 is already in place when the fetch computes its offset.
                comments = null;
                pageNumber = 0;
            //判断是否是下拉刷新
            } else if ("load_pull_refresh".equals(loadType)) {
                //实现下拉刷新
                progressBar.setVisibility(View.GONE);
                comments = null;
                pageNumber = 0;
            }
        }

        /**
         * The offset is pageNumber*20 with 20 rows per request: page 0 asks for rows 0 to 19, and
         * page 1 for rows 20 to 39.
         */
        protected String loadInBackground(Object... objects) {
            String result = null;
            try {
                //调用主方法传入参数，四个参数为资源id,关联id,起始位置,每页条数
                result = commentApi.getComments(getDataType(CommentListActivity.this), getContentId(CommentListActivity.this), pageNumber * 20, 20);
            } catch (Exception ex) {
                error = ex;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object param) {
            onLoadResult((String)param);
        }

        protected void onLoadResult(String result) {
            if (refreshButton != null) {
                refreshButton.setEnabled(true);
            }
            //隐藏进度条
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)) {
                // load_more hides its footer layout when the request ends, successful or not; the
                // field stays null until setLoadMoreLayout stores one.
                if (loadMoreLayout != null) {
                    loadMoreLayout.setVisibility(View.GONE);
                }
            }
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                ArrayList list = null;
                try {
                    //把加载返回评论的结果解析到列表上
                    list = parseComments(result);
                } catch (Exception ex) {
                    showToast(ex.getMessage());
                    // Returning here leaves pageNumber and the adapter untouched, so the same page
                    // is asked for again on the next load.
                    return;
                }
                // A null or empty page does not advance pageNumber and leaves the footer setting
                // as it was.
                if (list != null && list.size() > 0) {
                    pageNumber++;
                    //在没有加载结果时，初始化comments
                    if (comments == null) {
                        comments = new ArrayList();
                    }
                    comments.addAll(list);
                    //判断是否需要显示加载更多，相等时显示，不相等不显示
                    if (comments.size() == pageNumber*20) {
                        commentAdapter.setShowFooter(true);
                    } else {
                        commentAdapter.setShowFooter(false);
                    }
                }
                // The adapter only receives data when at least one comment exists; otherwise it
                // keeps whatever it was last given.
                if (comments != null && comments.size() > 0) {
                    //设置适配器的数据源
                    commentAdapter.setComments(comments);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //解析评论结果
    private ArrayList parseComments(String result) throws Exception {
        // Returns null for an empty result or an empty info array, otherwise one CommentItem per
        // array element in server order.
        ArrayList list = null;
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            // Only the text "false" counts as failure. Its msg becomes the exception message that
            // onLoadResult shows, and getString throws if msg is missing.
            if ("false".equals(jsonObject.optString("success"))) {
                throw new Exception(jsonObject.getString("msg"));
            } else {
                // getJSONArray throws when info is absent or is not an array, which onLoadResult
                // also reports as a toast.
                JSONArray jsonArray = jsonObject.getJSONArray("info");
                if (jsonArray != null && jsonArray.length() != 0) {
                    int k = 0;
                    list = new ArrayList();
                    //遍历JSON数组
                    while (k < jsonArray.length()) {
                        CommentItem item = new CommentItem(jsonArray.getJSONObject(k));
                        list.add(item);
                        k++;
                    }
                }
            }
        }
        return list;
    }

    //提交评论
    private void submitReply(CommentItem item) {
        //如果任务线程已存在，则中止线程
        if (replyTask != null) {
            // Cancelling stops the older reply's onPostExecute from running, so only the newest
            // reply is reported.
            replyTask.cancel(true);
            replyTask = null;
        }
        //创建新的评论任务
        replyTask = new ReplyTask();
        // A new instance is made each time because an AsyncTask can run only once; the item
        // becomes objects[0].
        replyTask.execute(item, null);
    }

    //定义评论的异步方法
    class ReplyTask extends AsyncTask {

        /**
         * Filled on the background thread when addComment throws and checked first in
         * onReplyResult.
         */
        private Exception error;

        @Override
        protected Object doInBackground(Object[] objects) {
            return replyInBackground(objects);
        }

        @Override
        protected void onPreExecute() {
            //提交评论时期不允许点击，防止连续提交
            replyButton.setEnabled(false);
        }

        protected String replyInBackground(Object... objects) {
            String result = null;
            try {
                //三个参数，前两个为type,id,最后一个为评论
                result = commentApi.addComment(getDataType(CommentListActivity.this), getContentId(CommentListActivity.this), ((CommentItem)objects[0]).getContent());
            } catch (Exception ex) {
                error = ex;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object param) {
            onReplyResult((String)param);
        }

        protected void onReplyResult(String result) {
            // Enabled again before the outcome is checked, so both failure and success leave the
            // button usable.
            replyButton.setEnabled(true);
            if (error != null) {
                showToast(error.getMessage());
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // As in parseComments, a missing success key reads as "" and counts as
                    // success.
                    if ("false".equals(jsonObject.optString("success"))) {
                        showToast(jsonObject.optString("msg", "评论提交失败"));
                    } else {
                        //提交评论之后重新加载评论至列表上
                        contentEdit.setText(null);
                        contentEdit.clearFocus();
                        // The new LoadTask with load_first shows the progress bar and refetches
                        // from offset 0, so the list is rebuilt from a fresh first page.
                        pageNumber = 0;
                        comments = null;
                        //重新加载评论至列表上
                        loadTask = new LoadTask("load_first");
                        loadTask.execute();
                    }
                } catch (Exception ex) {
                    showToast(ex.getMessage());
                }
            }
        }
    }

    //自定义onCreate()方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //统一的页面布局文件
        setContentView(R.layout.horizon_comment_list);
        context = this;

        //直接从首选项文件getString方法获取userToken，当获取不到user.token时，默认赋值为空("")
        userToken = AppPrefs.userConfig.getString("user.token", "");

        commentApi = new AccountApi(context);

        //获取传入的参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataType = bundle.getInt("data_type");
            subType = bundle.getInt("sub_type");
            // Clamped to at least 1: 0 or a negative value becomes 1, while 3 stays 3.
            if (subType <= 1) {
                subType = 1;
            }
            contentId = bundle.getLong("content_id");
            contentSubId = bundle.getLong("content_sub_id");
        }
        //初始化界面元素
        initViews();
        //绑定监听事件
        bindListeners();
        //获取输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //评论列表适配器
        commentAdapter = new CommentAdapter(context, comments);
        listView.setAdapter(commentAdapter);

        //加载评论列表的任务异步类
        loadTask = new LoadTask("load_first");
        // Started last so the views, the adapter and commentApi all exist before its callbacks use
        // them.
        loadTask.execute();
    }

    //Activity销毁时取消异步任务
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消加载评论的任务
        if (loadTask != null) {
            // Cancelled tasks skip onPostExecute, so none of them updates views after the activity
            // is destroyed.
            loadTask.cancel(true);
            loadTask = null;
        }
        //取消提交评论的任务
        if (replyTask != null) {
            replyTask.cancel(true);
            replyTask = null;
        }
        //取消加积分的任务
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
    }

    //初始化界面元素
    private void initViews() {
        setHeaderTitle(R.id.tv_header_title, "评论");
        backButton = (Button)findViewById(R.id.btn_header_left);
        backButton.setBackgroundResource(R.drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);
        // The right header button is refresh on this screen, and bindListeners and LoadTask both
        // null-check it.
        refreshButton = (Button)findViewById(R.id.btn_header_right);
        refreshButton.setText("刷新");   //刷新显示
        refreshButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        replyButton = (Button)findViewById(R.id.btn_reply);
        contentEdit = (EditText)findViewById(R.id.et_topic_content);
        listView = (ListView)findViewById(R.id.lv_data_list);
    }

    //绑定监听事件
    private void bindListeners() {
        backButton.setOnClickListener(new CommentListBackListener(this));
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new CommentListLoadClickListener(this));
        }
        replyButton.setOnClickListener(new CommentListSubmitClickListener(this));  //发表评论
        listView.setOnItemClickListener(new CommentListLoadMoreItemClickListener(this));
    }

}
