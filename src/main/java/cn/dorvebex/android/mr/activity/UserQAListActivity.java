/*
 * Shows a chat-style question-and-answer thread with the Doctor passed in the intent, and lets the
 * user post a reply. LoadQaListTask fetches pages of 20 items through MrApi.getShowPrivate. It
 * reverses each page, puts it at the front of dataList, and hands that list to the adapter. The
 * inflated footer layout sits at the top of the ListView as a header, and tapping it loads the
 * next page. ReplySubmitTask posts a QaAnswer and, on success, starts a fresh first-page load.
 * Both tasks share pageIndex and the views, and the public static accessors let the separate
 * listener and runnable classes reach the private fields.
 */
package cn.dorvebex.android.mr.activity;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dorvebex.palmlib.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResources.DrawableIds;
import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.Doctor;
import unnamed.MrApi;
import unnamed.OpenMessageListClickListener;
import unnamed.AppPrefs;
import unnamed.QaAnswer;
import unnamed.QaChatAdapter;
import unnamed.MessageParser;
import unnamed.SendQuestionClickListener;
import unnamed.SetSelectionRunnable;
import unnamed.UserQaBackClickListener;
import unnamed.UserQaLoadMoreClickListener;

public class UserQAListActivity extends BaseActivity {

    private Doctor mr;
    private long userId;
    private long messageId;
    private String userToken;
    private InputMethodManager inputMethodManager;
    /**
     * Number of non-empty pages loaded so far; a request asks for page pageIndex + 1, onPreExecute
     * resets it to 0 for "load_first", and handleListResult increments it only when a page has
     * items.
     */
    private int pageIndex = 0;

    private Context context = null;
    private LoadQaListTask loadTask;
    /**
     * Items in display order; stays null until a non-empty page arrives and is set to null again
     * on "load_first" so the list is rebuilt.
     */
    private ArrayList dataList;
    private QaChatAdapter adapter;
    private ReplySubmitTask replyTask;

    private ProgressBar progressBar;
    private Button leftButton, rightButton;
    private TextView loadMoreText, replyButton;
    private LinearLayout footerView, loadingLayout;
    private EditText replyEdit;
    private ListView listView;

    /**
     * These static accessors take the activity instance so the listener, runnable and task classes
     * it is passed to can read or replace its private state.
     */
    public static Context getContext(UserQAListActivity a) { return a.context; }
    public static Doctor getMr(UserQAListActivity a) { return a.mr; }
    public static long getMessageId(UserQAListActivity a) { return a.messageId; }
    public static EditText getReplyEdit(UserQAListActivity a) { return a.replyEdit; }
    public static InputMethodManager getInputMethodManager(UserQAListActivity a) { return a.inputMethodManager; }
    public static ListView getListView(UserQAListActivity a) { return a.listView; }
    public static LoadQaListTask getLoadTask(UserQAListActivity a) { return a.loadTask; }
    public static void setLoadTask(UserQAListActivity a, LoadQaListTask task) { a.loadTask = task; }
    public static ReplySubmitTask getReplyTask(UserQAListActivity a) { return a.replyTask; }
    public static void setReplyTask(UserQAListActivity a, ReplySubmitTask task) { a.replyTask = task; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mr_user_qa_list);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mr = (Doctor) bundle.getSerializable("mr");
            messageId = bundle.getLong("msgid");
        }
        context = this;
        userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");
        // The stored id defaults to "0"; Long.parseLong throws NumberFormatException if the stored
        // value is not numeric.
        String userid = AppPrefs.userDorvebexConfig.getString("user_id", "0");
        userId = Long.parseLong(userid);

        // initViews reads mr.managerName, so mr must be set from the extras first, and
        // bindListeners needs the views that initViews looks up.
        initViews();
        bindListeners();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // dataList is still null here; the loaded items reach the adapter later through setItems
        // in handleListResult.
        adapter = new QaChatAdapter(context, dataList, userId);
        adapter.setImageLoader(ImageLoader.getInstance());
        // The footer layout becomes a list header, so the load-more control sits above the oldest
        // shown items at list position 0.
        listView.addHeaderView(footerView);
        listView.setAdapter(adapter);

        // The first load keys on mr.userInfo.messageId, not the "msgid" extra stored in messageId.
        loadTask = new LoadQaListTask("load_first", mr.userInfo.messageId);
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) makes AsyncTask skip onPostExecute, so neither task touches views after the
        // activity is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (replyTask != null) {
            replyTask.cancel(true);
            replyTask = null;
        }
    }

    private void initViews() {
        TextView tvHeaderTitle = (TextView) findViewById(ViewIds.app_header_title);
        tvHeaderTitle.setText(mr.managerName);

        leftButton = (Button) findViewById(ViewIds.app_header_left);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (Button) findViewById(ViewIds.app_header_right);
        rightButton.setBackgroundResource(DrawableIds.header_btn_user);
        rightButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(ViewIds.progress);
        listView = (ListView) findViewById(ViewIds.lv_data_list);
        // Passing listView as parent with attachToRoot false gives the footer list layout params
        // without attaching it; it stays GONE until a full page arrives.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.horizon_list_footer, listView, false);
        loadingLayout = (LinearLayout) footerView.findViewById(ViewIds.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(ViewIds.tv_load_more);
        footerView.setVisibility(View.GONE);

        replyEdit = (EditText) findViewById(ViewIds.et_content);
        replyButton = (TextView) findViewById(ViewIds.btn_reply);
    }

    // Header, load-more and reply button listeners
    private void bindListeners() {
        leftButton.setOnClickListener(new UserQaBackClickListener(this));
        rightButton.setOnClickListener(new OpenMessageListClickListener(this));
        footerView.setOnClickListener(new UserQaLoadMoreClickListener(this));
        replyButton.setOnClickListener(new SendQuestionClickListener(this));
    }


    // Define reply submit asynchronous task
    public class ReplySubmitTask extends AsyncTask {

        /**
         * Set on the background thread when the API call throws, and checked on the UI thread
         * before the returned string is used.
         */
        private Exception error;

        @Override
        protected void onPreExecute() {
            // Disabling the button blocks a second submit while one is in flight;
            // handleReplyResult enables it again whatever the outcome.
            replyButton.setEnabled(false);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submitReply(params);
        }

        @Override
        protected void onPostExecute(Object rtn) {
            handleReplyResult((String) rtn);
        }

        /**
         * params[0] must be a QaAnswer; any exception, including a bad cast, is stored in error
         * and null is returned.
         */
        protected String submitReply(Object... params) {
            String rtn = null;
            try {
                rtn = MrApi.postPublicLetter(userToken, (QaAnswer) params[0]);
            } catch (Exception e) {
                error = e;
            }
            return rtn;
        }

        protected void handleReplyResult(String r) {
            replyButton.setEnabled(true);
            if (error != null) {
                showToast(error.getMessage());
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(r);
                    boolean success = jsonObject.optBoolean("success");
                    // A response with success false stops here only when it carries a non-empty
                    // msg; otherwise the code goes on exactly as for success.
                    if (!success) {
                        String msg = jsonObject.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                            return;
                        }
                    }
                    replyEdit.setText(null);
                    replyEdit.clearFocus();
                    showToast("提交成功");
                    // Reloading as "load_first" resets pageIndex to 0 and rebuilds dataList, so
                    // the thread is fetched again from page 1 including the new reply.
                    loadTask = new LoadQaListTask("load_first", mr.userInfo.messageId);
                    loadTask.execute();
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
        }

    }


    // Define QA list asynchronous task
    public class LoadQaListTask extends AsyncTask {

        /**
         * Public reference to the enclosing activity for code that holds only the task, such as
         * the SetSelectionRunnable posted in handleListResult.
         */
        public final UserQAListActivity activity = UserQAListActivity.this;

        private Exception error;
        /**
         * The code checks for "load_first", "load_more" and "load_pull_refresh"; any other value
         * gets no progress handling and no list reset.
         */
        private String loadType;
        private long mrId;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleListResult((String) result);
        }

        public LoadQaListTask(String loadType, long mrId) {
            this.loadType = loadType;
            this.mrId = mrId;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so resetting pageIndex
            // here makes the fetch request page 1.
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.VISIBLE);
                pageIndex = 0;
            } else if ("load_more".equals(loadType)) {
                loadMoreText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        protected String fetchPage(Object... params) {
            String rtn = null;
            try {
                // Page numbers are 1-based, and the page size of 20 matches the threshold that
                // decides below whether more pages exist.
                rtn = MrApi.getShowPrivate(userToken, mrId, pageIndex + 1, 20);
            } catch (Exception e) {
                this.error = e;
            }
            return rtn;
        }

        protected void handleListResult(String data) {
            if ("load_first".equals(loadType)) {
                progressBar.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)) {
                loadingLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }

            if (error != null) {
                showToast(error.getMessage());
            } else {
                if (!TextUtils.isEmpty(data)) {
                    ArrayList list = null;
                    try {
                        // A JSONException is shown and ends handling without touching the list;
                        // any other exception leaves list null, which is handled like an empty
                        // page.
                        list = MessageParser.parseQaItems(data);
                    } catch (JSONException e) {
                        showToast(e.getMessage());
                        return;
                    } catch (Exception e) {
                    }
                    if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                        dataList = null;
                    }
                    if (list != null && list.size() > 0) {
                        // Each page is reversed and inserted at index 0, so a later page sits
                        // above the items already shown and its own order is flipped.
                        Collections.reverse(list);
                        // A short page is taken as the last one; for example, 13 items hide and
                        // remove the load-more header, while exactly 20 keep it visible.
                        if (list.size() < 20) {
                            footerView.setVisibility(View.GONE);
                            listView.removeHeaderView(footerView);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }
                        if (dataList == null) {
                            dataList = new ArrayList();
                        }
                        dataList.addAll(0, list);
                        pageIndex++;
                    } else {
                        listView.removeHeaderView(footerView);
                    }

                    // The header takes position 0 and item i takes i + 1. After a first load of 20
                    // items, position 20 selects the last item; after "load_more", position 1
                    // selects the top item.
                    int position = 0;
                    if ("load_first".equals(loadType)) {
                        if (dataList != null) {
                            position = dataList.size();
                        }
                    } else if ("load_more".equals(loadType)) {
                        position = 1;
                    }
                    if (position > 0) {
                        // The selection is posted so that it runs after the list has handled the
                        // data change made just below.
                        listView.post(new SetSelectionRunnable(this, position));
                    }

                    // The adapter gets the same dataList reference, which is null when a
                    // "load_first" returned no items.
                    adapter.setItems(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

}
