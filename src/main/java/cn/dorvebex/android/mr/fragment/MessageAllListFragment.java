package cn.dorvebex.android.mr.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorvebex.android.mr.activity.MessageDetailActivity;
import cn.dorvebex.android.mr.activity.MrHomeActivity;
import cn.dorvebex.android.view.FixedTabsWithTipView;
import cn.dorvebex.palmlib.BaseFragment;

import com.galvovik.listview.PagingListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.AppUtils;
import unnamed.Message2;
import unnamed.MessageItemClickListener2;
import unnamed.MessageListAdapter;
import unnamed.MessageLoadMoreListener;
import unnamed.MessageParser;
import unnamed.MessageRefreshListener;
import unnamed.MarkReadRunnable;
import unnamed.MrApi;
import unnamed.AppPrefs;
import unnamed.SetAllCountRunnable;

/**
 * Paged message list for one message type, with pull-to-refresh and load-more in pages of 20.
 */
public class MessageAllListFragment extends BaseFragment {

    private Activity activity;
    private String userToken, messageType;
    private MessageListAdapter adapter;
    private LoadMessageListTask loadTask;
    private ArrayList dataList;
    private int pageIndex = 0, selectedPosition;
    private boolean hasMore = false;
    private Handler handler = new Handler();

    private PagingListView listView;
    private TextView emptyView;
    private View progressView;
    private FixedTabsWithTipView tabView;
    private PtrClassicFrameLayout refreshLayout;

    public static ArrayList getDataList(MessageAllListFragment f) { return f.dataList; }
    public static void setSelectedPosition(MessageAllListFragment f, int position) { f.selectedPosition = position; }
    public static void openMessageDetail(MessageAllListFragment f, Message2 message, int position) { f.startDetail(message, position); }
    public static PagingListView getListView(MessageAllListFragment f) { return f.listView; }
    public static LoadMessageListTask getLoadTask(MessageAllListFragment f) { return f.loadTask; }
    public static void setLoadTask(MessageAllListFragment f, LoadMessageListTask task) { f.loadTask = task; }
    public static String getMessageType(MessageAllListFragment f) { return f.messageType; }
    public static boolean isHasMore(MessageAllListFragment f) { return f.hasMore; }
    public static void decrementTabCount(MessageAllListFragment f) { f.decrementTabCount(); }
    public static FixedTabsWithTipView getTabView(MessageAllListFragment f) { return f.tabView; }
    public static MessageListAdapter getAdapter(MessageAllListFragment f) { return f.adapter; }

    public static MessageAllListFragment newInstance(String messageType) {
        MessageAllListFragment f = new MessageAllListFragment();
        Bundle args = new Bundle();
        args.putString("message_type", messageType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        messageType = getArguments().getString("message_type");
        userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.mr_message_all_list_fm, container, false);
        progressView = rootView.findViewById(ViewIds.progress);
        emptyView = (TextView) rootView.findViewById(ViewIds.tv_noresult);
        listView = (PagingListView) rootView.findViewById(ViewIds.paging_list_view);
        listView.setHasMoreItems(false);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(ViewIds.frame_pull_to_refresh);

        bindListeners();
        // Item width is the screen width minus 36dp. For example, 1080px at density 3 gives 1080 −
        // 108 = 972px.
        int resultViewWidth = activity.getResources().getDisplayMetrics().widthPixels - AppUtils.dp2px(activity, 36);
        adapter = new MessageListAdapter(activity, dataList, resultViewWidth);
        adapter.setImageLoader(ImageLoader.getInstance());
        listView.setAdapter(adapter);
        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new MessageRefreshListener(this));
        // The fragment instance and its fields can outlive its view. The first page is fetched
        // only when nothing has been loaded yet.
        if (pageIndex == 0) {
            loadTask = new LoadMessageListTask("load_first", messageType);
            loadTask.execute();
        } else {
            // Full pages imply more may exist. For example, 3 pages holding exactly 60 items sets
            // hasMore.
            if (dataList.size() == pageIndex * 20) {
                hasMore = true;
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on resultCode, not requestCode. 102 clears the package flag on the opened item.
        switch (resultCode) {
            case 102:
                // selectedPosition counts from 1, and 0 means nothing is selected. Hence the −1
                // when indexing dataList.
                if (selectedPosition > 0) {
                    Message2 messageData = (Message2) dataList.get(selectedPosition - 1);
                    messageData.listPackageFlag = 0;
                    dataList.set(selectedPosition - 1, messageData);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new MessageItemClickListener2(this));
        listView.setPagingableListener(new MessageLoadMoreListener(this));
    }

    private void startDetail(Message2 message, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", message);
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtras(bundle);
        // Only items with listPackageFlag 1 are opened for a result, so only they can come back
        // through onActivityResult.
        if (message.listPackageFlag == 1) {
            startActivityForResult(intent, 0);
        } else {
            startActivity(intent);
        }
        if (message.isRead == 0) {
            // Marks the message read after 2 seconds on the main-thread handler. Messages already
            // read are skipped.
            handler.postDelayed(new MarkReadRunnable(this, message, position), 2000L);
        }
    }

    /**
     * 将tab的指定数目减1
     */
    private void decrementTabCount() {
        // Tab index 0 holds the "company" count and index 1 every other type. Counts never drop
        // below zero.
        tabView = (FixedTabsWithTipView) activity.findViewById(ViewIds.tab_view);
        List tabCounts = tabView.getTipCounts();
        if (tabCounts != null && tabCounts.size() > 0) {
            if (messageType.equals("company")) {
                int count = (Integer) tabCounts.get(0);
                if (count > 0) {
                    count = count - 1;
                    tabCounts.set(0, count);
                }
            } else {
                int count = (Integer) tabCounts.get(1);
                if (count > 0) {
                    count = count - 1;
                    tabCounts.set(1, count);
                }

            }
            // Posted to the tab view so the new counts apply on its next UI pass.
            tabView.post(new SetAllCountRunnable(this, tabCounts));
        }
    }

    /**
     * Load message list asynchronous task
     */
    public class LoadMessageListTask extends AsyncTask {

        private String loadType;
        private String messageType;
        private Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        public LoadMessageListTask(String loadType, String messageType) {
            this.loadType = loadType;
            this.messageType = messageType;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadType)) {
                progressView.setVisibility(View.VISIBLE);
            } else if ("load_pull_refresh".equals(loadType)) {
                progressView.setVisibility(View.GONE);
                // Reset before doInBackground reads pageIndex, so a refresh requests page 1.
                pageIndex = 0;
            }
        }

        protected String fetchPage(Object... params) {
            String rtn = null;
            try {
                // Pages are 1-based with 20 items each.
                rtn = MrApi.getMsgList(userToken, messageType, pageIndex + 1, 20);
            } catch (Exception e) {
                this.error = e;
            }
            return rtn;
        }

        protected void handleResult(String data) {
            refreshLayout.refreshComplete();
            progressView.setVisibility(View.GONE);

            if (error != null) {
                showToast(error.getMessage());
            } else {
                if (!TextUtils.isEmpty(data)) {
                    ArrayList list = null;
                    try {
                        // Parse errors are swallowed and treated as no items.
                        list = MessageParser.parseMessageList(data, MessageAllListFragment.this.messageType);
                    } catch (Exception e) {
                    }
                    if ("load_first".equals(loadType) || "load_pull_refresh".equals(loadType)) {
                        if (list == null) {
                            dataList = null;
                        }
                    }
                    if (list != null && list.size() > 0) {
                        // A page shorter than 20 is the last one, so load-more is turned off.
                        if (list.size() < 20) {
                            hasMore = false;
                            listView.setHasMoreItems(false);
                        } else {
                            hasMore = true;
                            listView.setHasMoreItems(true);
                        }
                        if (dataList == null) {
                            dataList = new ArrayList();
                        }
                        dataList.addAll(list);
                        // Advances only on a non-empty page. The item-count check in onCreateView
                        // relies on this.
                        pageIndex++;
                        listView.onFinishLoading(hasMore, list);
                    } else {
                        hasMore = false;
                        listView.setHasMoreItems(false);
                    }

                    // With nothing to show, the "company" type switches the host to page 1 and
                    // returns before the adapter update. The host must be an MrHomeActivity.
                    if (dataList == null || dataList.size() == 0) {
                        listView.setEmptyView(emptyView);
                        if (MessageAllListFragment.this.messageType.equals("company")) {
                            ((MrHomeActivity) activity).setCurrentPage(1);
                            return;
                        }
                    }

                    adapter.setItems(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
