/*
 * Shows one consultant's messages of a single type in a RecyclerView and opens a detail screen
 * when an item is tapped. onCreate reads the consultant and type from the arguments and the token
 * from saved preferences. onCreateView builds the list and adapter and then starts a
 * LoadMessagesTask. The task fetches one page of 20 in the background and, on the UI thread,
 * parses the sections, swaps them into the adapter and copies the consultant's flags into the
 * shared mrInfo. The static accessors expose private state, including the current task, to the
 * scroll listeners built with this fragment.
 */
package cn.dorvebex.android.mr.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;
import cn.dorvebex.android.support.recyclerview.layoutmanager.ABaseLinearLayoutManager;
import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppResources;
import unnamed.AppPrefs;
import unnamed.Doctor;
import unnamed.MessageParser;
import unnamed.MessageRecyclerAdapter;
import unnamed.MrApi;
import unnamed.MrListScrollListener;
import unnamed.NoOpScrollListener;

/**
 * 顾问消息主界面
 */
public class MrMessageListFragment extends BaseFragment implements MessageRecyclerAdapter.ItemActionListener{

    /**
     * Inflated in bindViews with no parent; load_more tasks switch between its spinner row and its
     * text.
     */
    private LinearLayout footerView;
    private LinearLayout loadingMoreLayout;
    private TextView loadMoreText;

    private View progressView;

    /**
     * The task most recently started; it can be read and replaced through the static accessors
     * below.
     */
    private LoadMessagesTask loadTask;
    private String userToken;

    /**
     * Zero-based: requests ask for page + 1, so 0 fetches the first page; a pull-refresh task
     * resets it to 0 before fetching.
     */
    private int page = 0;

    private RecyclerView recyclerView;
    /**
     * Holds no list until the first successful parse, then each load replaces it whole;
     * onItemClick indexes it with adapter positions.
     */
    private ArrayList messages;
    private MessageRecyclerAdapter adapter;

    private Activity activity;

    /**
     * 消息分类
     */
    private String messageType;
    /**
     * 顾问信息
     */
    private Doctor mrInfo;
    // 打开未读消息详情时置为1
    public int resultFlag = 0;

    /**
     * Static accessors that take the fragment as an argument, letting code outside the class reach
     * its private fields.
     */
    public static String getUserToken(MrMessageListFragment f) { return f.userToken; }
    public static String getMessageType(MrMessageListFragment f) { return f.messageType; }
    public static LoadMessagesTask getLoadTask(MrMessageListFragment f) { return f.loadTask; }
    public static void setLoadTask(MrMessageListFragment f, LoadMessagesTask task) { f.loadTask = task; }
    public static Doctor getMrInfo(MrMessageListFragment f) { return f.mrInfo; }

    /**
     * Values travel in the arguments bundle so they survive re-creation; the keys must match the
     * ones onCreate reads.
     */
    public static MrMessageListFragment newInstance(Doctor mr, String messageType) {
        MrMessageListFragment fm = new MrMessageListFragment();
        Bundle args = new Bundle();
        args.putSerializable("mr", mr);
        args.putString("message_type", messageType);
        fm.setArguments(args);
        return fm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is non-null only when the fragment was built through newInstance.
        mrInfo   = (Doctor) getArguments().getSerializable("mr");
        messageType  = getArguments().getString("message_type");

        activity = getActivity();

        // An empty string if no token was ever saved.
        userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.mr_message_list_fm, container, false);
        bindViews(v);
        prepareViews();

        // recycler view
        ABaseLinearLayoutManager layoutManager = new ABaseLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setupRecyclerView(recyclerView, new MrListScrollListener(this));
        layoutManager.getPinnedHeaderHelper().addListener(recyclerView, new NoOpScrollListener(this));
        recyclerView.setLayoutManager(layoutManager);

        // messages may still hold nothing here; the task later supplies the items through
        // setItems.
        adapter = new MessageRecyclerAdapter(activity, messages, null, null);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // run task
        loadTask = new LoadMessagesTask("load_first", mrInfo.userId);
        loadTask.execute();

        return v;
    }

    private void bindViews(View v) {
        progressView = v.findViewById(AppResources.ViewIds.progress);
        // recycler view
        recyclerView = (RecyclerView) v.findViewById(AppResources.ViewIds.rv_scrollableview);
        recyclerView.setHasFixedSize(true);
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(AppResources.LayoutIds.horizon_list_footer, null);
        loadingMoreLayout = (LinearLayout) footerView.findViewById(AppResources.ViewIds.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(AppResources.ViewIds.tv_load_more);
    }

    private void prepareViews() {
    }

    /**
     * 异步加载消息列表
     */
    public class LoadMessagesTask extends AsyncTask<Object, Void, String> {
        private Exception error;
        private String loadType; // 加载类型
        private long mrId;

        public LoadMessagesTask(String load_type, long mrId) {
            this.loadType = load_type;
            this.mrId = mrId;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the page reset is done before the
            // request reads page.
            if ("load_first".equals(loadType)) {
                progressView.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(loadType)) {
                progressView.setVisibility(View.GONE);
                page = 0;
            } else if ("load_more".equals(loadType)) {
                loadMoreText.setVisibility(View.GONE);
                loadingMoreLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Object... args) {
            String result = null;
            try {
                // Reads fragment fields from the worker thread. Any exception is stored rather
                // than thrown, and showResult checks it first.
                result = MrApi.getOneMrV2(userToken, messageType, mrId, page + 1, 20);
            } catch (Exception e) {
                this.error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        /**
         * Hides the indicator that matches loadType, then gives a stored error priority. An empty
         * result shows nothing; otherwise the response is parsed.
         */
        protected void showResult(String result) {
            if ("load_first".equals(loadType)) {
                progressView.setVisibility(View.GONE);
            } else if ("load_more".equals(loadType)){
                loadingMoreLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            } else if("load_pull_refresh".equals(loadType)) {
                // pull to refresh
            }
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // When success is false and msg is non-empty, the throw sends the message to
                    // the catch's toast; when msg is empty, parsing goes on as normal.
                    if (!json.optBoolean("success")) {
                        String msg = json.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            throw new Exception(msg);
                        }
                    }
                    messages = MessageParser.parseMessageSections(result, 1, messageType);
                    JSONObject datalist = json.optJSONObject("datalist");
                    // Writes into the Doctor instance held by this fragment, which getMrInfo also
                    // returns.
                    mrInfo.closeQaFlag = datalist.optInt("close_qa_flag");
                    mrInfo.hideQaFlag = datalist.optInt("hide_qa_flag");
                    mrInfo.introduction = datalist.optString("introduction");
                    mrInfo.emrBackground = datalist.optString("emr_background");
                    // The whole list is redrawn because the item list has been replaced, not
                    // appended to.
                    adapter.setItems(messages);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Assumes position maps straight onto messages, i.e. the adapter shows this same list in
        // the same order.
        MessageRecyclerAdapter.ListItem messageItem = (MessageRecyclerAdapter.ListItem) messages.get(position);
        if (messageItem != null) {
            openMessageDetail(messageItem, position);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    /**
     * 打开消息详情
     */
    private void openMessageDetail(MessageRecyclerAdapter.ListItem msgItem, int position) {
        Bundle data = new Bundle();
        data.putSerializable("data", msgItem.data);
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtras(data);
        // An isRead of 0 means unread. Such messages open for result with request code 0 and set
        // resultFlag to 1; messages already read open normally.
        if (msgItem.data.isRead == 0) {
            resultFlag = 1;
            startActivityForResult(intent, 0);
        } else {
            startActivity(intent);
        }

    }
}
