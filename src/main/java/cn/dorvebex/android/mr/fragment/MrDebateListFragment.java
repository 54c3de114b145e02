/*
 * Shows a paged list of debates for the Doctor passed in the arguments and opens a detail screen
 * for a tapped item. load() starts LoadDebatesTask, once as "load_first" from onCreateView and
 * then as "load_more" whenever the scroll listener's onHide fires. Each task asks
 * MrApi.getMrDebateList for the next page of 20, using the shared page counter. It wraps each
 * parsed message in a ListItem and appends it to debates, the list the adapter holds by reference.
 * onItemClick reads from the same list, so list positions and debates indexes must stay in step.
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

import unnamed.AppPrefs;
import unnamed.AppResources;
import unnamed.Doctor;
import unnamed.Message2;
import unnamed.MessageParser;
import unnamed.MessageRecyclerAdapter;
import unnamed.MrApi;
import unnamed.ScrollVisibilityListener;

/**
 * 顾问的辩论列表
 */
public class MrDebateListFragment extends BaseFragment implements MessageRecyclerAdapter.ItemActionListener {

    private LinearLayout footerView;
    private LinearLayout loadingMoreLayout;
    private TextView loadMoreText;

    private View progressView;

    private LoadDebatesTask loadTask;
    private String userToken;

    /**
     * Count of pages loaded; a request asks for page + 1, and onPreExecute resets it to 0 for
     * "load_first".
     */
    private int page = 0;

    private RecyclerView recyclerView;
    /**
     * The adapter keeps this exact list, so the code only clears and appends to it in place and
     * then calls notifyDataSetChanged, never replacing it.
     */
    private ArrayList debates = new ArrayList();
    private MessageRecyclerAdapter adapter;

    private Activity activity;

    /**
     * 顾问信息
     */
    private Doctor mrInfo;

    public static MrDebateListFragment newInstance(Doctor mr) {
        MrDebateListFragment f = new MrDebateListFragment();
        Bundle args = new Bundle();
        args.putSerializable("mr", mr);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mrInfo = (Doctor) getArguments().getSerializable("mr");

        activity = getActivity();

        userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutIds.mr_message_list_fm, container, false);
        progressView = v.findViewById(AppResources.ViewIds.progress);
        recyclerView = (RecyclerView) v.findViewById(AppResources.ViewIds.rv_scrollableview);
        recyclerView.setHasFixedSize(true);
        // The footer is inflated without a parent and given to the adapter, which shows it below
        // the items.
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(AppResources.LayoutIds.horizon_list_footer, null);
        loadingMoreLayout = (LinearLayout) footerView.findViewById(AppResources.ViewIds.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(AppResources.ViewIds.tv_load_more);

        // recycler view: reaching the bottom loads the next page
        ABaseLinearLayoutManager layoutManager = new ABaseLinearLayoutManager(activity);
        // onHide is the only hook that loads more; onShow does nothing.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setupRecyclerView(recyclerView, new ScrollVisibilityListener() {
            @Override
            public void onShow(RecyclerView view) {
            }

            @Override
            public void onHide(RecyclerView view) {
                // onHide can fire repeatedly, so load() decides whether a running task is kept or
                // replaced.
                load("load_more");
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MessageRecyclerAdapter(activity, debates, null, footerView);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        load("load_first");

        return v;
    }

    private void load(String loadType) {
        // A "load_more" is ignored while an unfinished "load_first" is running, so the first page
        // is not cancelled; in every other case any earlier task is cancelled and a new one
        // started.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED
                && "load_first".equals(loadTask.loadType) && "load_more".equals(loadType)) {
            return;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // The request is keyed on the Doctor's userId.
        loadTask = new LoadDebatesTask(loadType, mrInfo.userId);
        loadTask.execute();
    }

    /**
     * 异步加载辩论列表: the first load starts again from page 1, a later one appends the next page.
     */
    public class LoadDebatesTask extends AsyncTask<Object, Void, String> {
        private Exception error;
        private String loadType; // 加载类型
        private long mrId;

        public LoadDebatesTask(String load_type, long mrId) {
            this.loadType = load_type;
            this.mrId = mrId;
        }

        @Override
        protected void onPreExecute() {
            if ("load_first".equals(loadType)) {
                progressView.setVisibility(View.VISIBLE);
                // Resetting page before the background step makes the first load request page 1.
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
                // For example, with page at 2 the request asks for page 3 with 20 items.
                result = MrApi.getMrDebateList(userToken, mrId, page + 1, 20);
            } catch (Exception e) {
                this.error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if ("load_first".equals(loadType)) {
                progressView.setVisibility(View.GONE);
            } else {
                loadingMoreLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }
            if (error != null) {
                showToast(error.getMessage());
            } else if (!TextUtils.isEmpty(result)) {
                try {
                    ArrayList list = MessageParser.parseMessageList(result, null);
                    // debates is cleared only after a non-empty response has parsed, so the old
                    // items stay visible while reloading and when the request fails.
                    if ("load_first".equals(loadType)) {
                        debates.clear();
                    }
                    if (list != null) {
                        for (Object message : list) {
                            MessageRecyclerAdapter.ListItem item = new MessageRecyclerAdapter.ListItem();
                            // Every parsed message is wrapped with type 1 and its data cast to
                            // Message2; a different element type throws ClassCastException, which
                            // the catch below shows as a toast.
                            item.type = 1;
                            item.data = (Message2) message;
                            debates.add(item);
                        }
                        // page advances whenever the parser returns a non-null list, even an empty
                        // one.
                        page++;
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The adapter position is used directly as an index into debates, so an item's data is
        // what gets passed on.
        MessageRecyclerAdapter.ListItem item = (MessageRecyclerAdapter.ListItem) debates.get(position);
        Bundle data = new Bundle();
        // The detail screen receives the tapped item's data under the "data" extra.
        data.putSerializable("data", item.data);
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
