/*
 * Loads the common questions for one id in a single request and shows them in a RecyclerView whose
 * layout manager pins section headers. The id travels in the fragment arguments from newInstance
 * to onCreate. onCreateView builds the list and starts LoadCommonQaTask, and onDestroy cancels it.
 * The task calls MrApi.getQuestion, parses the response with MessageParser.parseAnnouncements, and
 * gives a non-empty result to the adapter.
 */
package cn.dorvebex.android.mr.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorvebex.android.support.recyclerview.layoutmanager.ABaseLinearLayoutManager;
import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;

import unnamed.AppResources;
import unnamed.CommonQaScrollListener;
import unnamed.MessageParser;
import unnamed.MrApi;
import unnamed.AppPrefs;
import unnamed.QaSectionAdapter;

/**
 * Shows the common questions for one dorvebex id, loaded in a single request with no paging.
 */
public class CommonQaFragment extends BaseFragment {

    private long dorvebexId;
    private String userToken;
    private Activity activity;
    private QaSectionAdapter adapter;

    private RecyclerView recyclerView;;
    private ArrayList dataList;
    private View progressView;
    private LoadCommonQaTask loadTask;

    /**
     * onCreate reads the id back from the "mr_dorvebex_id" argument, so the fragment has to be
     * created through this method to have arguments.
     */
    public static CommonQaFragment newInstance(long mrDorvebexID) {
        CommonQaFragment f = new CommonQaFragment();
        Bundle args = new Bundle();
        args.putLong("mr_dorvebex_id", mrDorvebexID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dorvebexId = getArguments().getLong("mr_dorvebex_id");
        // The activity is captured here and later used to build the layout manager and the
        // adapter.
        activity = getActivity();
        userToken = AppPrefs.userDorvebexConfig.getString("user_token", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutIds.mr_common_qa_fm, container, false);

        progressView = rootView.findViewById(AppResources.ViewIds.progress);
        recyclerView = (RecyclerView) rootView.findViewById(AppResources.ViewIds.rv_scrollableview);
        recyclerView.setHasFixedSize(true);
        ABaseLinearLayoutManager abaseLinearLayoutManager = new ABaseLinearLayoutManager(activity);
        abaseLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // CommonQaScrollListener is registered with the layout manager's pinned-header helper for
        // this RecyclerView.
        abaseLinearLayoutManager.getPinnedHeaderHelper().addListener(recyclerView, new CommonQaScrollListener(this));
        recyclerView.setLayoutManager(abaseLinearLayoutManager);
        // dataList is null at this point; the items reach the adapter through setItems once the
        // task has parsed them.
        adapter = new QaSectionAdapter(activity, dataList, null, null);
        recyclerView.setAdapter(adapter);

        // A new load starts each time the view is created.
        loadTask = new LoadCommonQaTask(dorvebexId);
        loadTask.execute();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) keeps onPostExecute from running and touching views after the fragment is
        // destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    class LoadCommonQaTask extends AsyncTask {

        private long mrId;
        private Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchData(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        LoadCommonQaTask(long mrId) {
            this.mrId = mrId;
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        protected String fetchData(Object... params) {
            String rtn = null;
            try {
                rtn = MrApi.getQuestion(userToken, mrId);
            } catch (Exception e) {
                // The stored exception takes precedence in handleResult, which then only shows its
                // message.
                error = e;
            }
            return rtn;
        }

        protected void handleResult(String data) {
            // The progress view is hidden first, whether the request failed, returned nothing or
            // succeeded.
            progressView.setVisibility(View.GONE);
            if (error != null) {
                showToast(error.getMessage());
            } else {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        dataList = MessageParser.parseAnnouncements(data);
                        // An empty or null parse result leaves the adapter's earlier items in
                        // place.
                        if (dataList != null && dataList.size() > 0) {
                            adapter.setItems(dataList);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged; String.valueOf turns a null exception
                        // message into "null" for the log call.
                        Log.e(TAG, String.valueOf(e.getMessage()), e);
                    }
                }
            }
        }

    }

}
