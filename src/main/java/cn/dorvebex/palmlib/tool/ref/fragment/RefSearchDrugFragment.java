/*
 * Searches the drug repository as the user types and hands the tapped drug to the host activity.
 * bindListeners attaches a text watcher, a search-type toggle and a back listener that reach
 * private state through the static accessors. SearchTask shows a progress bar, runs the query on a
 * worker thread according to searchType, and then replaces the result list and adapter.
 * clearResults cancels the current task, prepares a new one and returns to the web background.
 * When created with a list of drugs already chosen, tapping one of them shows a toast instead of
 * notifying the listener.
 */
package cn.dorvebex.palmlib.tool.ref.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.DrugCollectionAdapter;
import unnamed.DrugInfo;
import unnamed.DrugRecordThread;
import unnamed.DrugRepository;
import unnamed.DrugSearchTextWatcher;
import unnamed.SearchBackClickListener;
import unnamed.SearchTypeToggleListener;

public class RefSearchDrugFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = RefSearchDrugFragment.class.getName();

    private Context context;
    private Button backButton;
    private Button searchTypeButton;
    private EditText keywordEdit;
    private WebView webView;
    private ListView resultListView;
    private ProgressBar progressBar;
    private DrugCollectionAdapter resultAdapter;
    /**
     * Backs the adapter currently set on resultListView; showResults replaces it with the task
     * result, which may be null.
     */
    private List resultList;
    /**
     * 0 searches with searchByIndication; any other value, including the default 1, uses
     * searchByKeyword.
     */
    private int searchType = 1;
    /**
     * Created in initViews and recreated in clearResults; it is run by listener code that obtains
     * it through getSearchTask.
     */
    private SearchTask searchTask;
    private SearchDrugListener listener;
    private DrugRepository dbHelper;
    /**
     * Null when the two-argument newInstance was used, which turns off the duplicate check in
     * onItemClick.
     */
    private List searchedDrugs;

    // 供外部监听器访问内部状态
    public static int setSearchType(RefSearchDrugFragment fragment, int type) {
        // Returns the value just assigned so a caller can use it in the same expression.
        fragment.searchType = type;
        return type;
    }

    public static DrugRepository getDbHelper(RefSearchDrugFragment fragment) {
        return fragment.dbHelper;
    }

    public static void resetResults(RefSearchDrugFragment fragment) {
        fragment.clearResults();
    }

    public static SearchTask getSearchTask(RefSearchDrugFragment fragment) {
        return fragment.searchTask;
    }

    public static int getSearchType(RefSearchDrugFragment fragment) {
        return fragment.searchType;
    }

    public static Button getSearchTypeButton(RefSearchDrugFragment fragment) {
        return fragment.searchTypeButton;
    }

    public static EditText getKeywordEdit(RefSearchDrugFragment fragment) {
        return fragment.keywordEdit;
    }

    public static void closeKeyboard(RefSearchDrugFragment fragment) {
        fragment.hideKeyboard();
    }

    public static SearchDrugListener getListener(RefSearchDrugFragment fragment) {
        return fragment.listener;
    }

    /**
     * 创建一个新的实例
     * @param headerTitle 头部栏目的标题
     * @param parentResId 父Layout的ID
     * @param searchedDrugs 已在待审核列表中的药物
     * @return RefSearchDrugFragment
     */
    public static RefSearchDrugFragment newInstance(String headerTitle, int parentResId, List searchedDrugs) {
        RefSearchDrugFragment fragment = newInstance(headerTitle, parentResId);
        // The list is kept in a field, not in the arguments Bundle.
        fragment.setSearchedDrugs(searchedDrugs);
        return fragment;
    }

    /**
     * 创建一个新的实例
     * @param headerTitle 头部栏目的标题
     * @param parentResId 父Layout的ID
     * @return RefSearchDrugFragment
     */
    public static RefSearchDrugFragment newInstance(String headerTitle, int parentResId) {
        RefSearchDrugFragment fragment = new RefSearchDrugFragment();

        Bundle args = new Bundle();
        args.putString("header_title", headerTitle);
        args.putInt("parent_res_id", parentResId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.tool_ref_fm_search_drug, container, false);
        context = getActivity();
        try {
            dbHelper = new DrugRepository(context);
        } catch (Exception e) {
            // On failure only a toast is shown and dbHelper remains null.
            showToast(AppResources.string.msg_load_user_db_error);
        }
        // 初始化组件
        initViews(view);
        bindListeners();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (SearchDrugListener) activity;
        } catch (ClassCastException e) {
            // On a failed cast listener stays null, and onItemClick then skips the callback.
            Log.v(TAG, activity.toString() + " must implement ItemOnClickListener!");
        }
    }

    @Override
    public void onItemClick(AdapterView< ?> parent, View view, int position,
                            long id) {
        keywordEdit.clearFocus();
        hideKeyboard();

        // position indexes resultList, which showResults sets to the same list it gives the
        // current adapter.
        DrugInfo drug = (DrugInfo) resultList.get(position);
        // The record thread starts before the duplicate check, so it runs even for a drug that is
        // then rejected.
        DrugRecordThread thread = new DrugRecordThread(this, drug);
        thread.start();

        if (searchedDrugs != null) {
            for (Iterator iterator = searchedDrugs.iterator(); iterator.hasNext();) {
                DrugInfo tempDrug = (DrugInfo) iterator.next();
                // intValue compares the numbers; comparing the Integer objects with == would
                // compare references.
                if (drug.drugId.intValue() == tempDrug.drugId.intValue()) {
                    Toast toast = Toast.makeText(context, "该药物已经在待审核列表中", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    return;
                }
            }
        }

        // Reached only when the tapped drug is not already in searchedDrugs.
        if (listener != null) {
            listener.onDrugSelected(drug);
        }
    }

    /**
     * 初始化组件
     */
    private View initViews(View view) {
        // The first task is ready before any text is typed.
        searchTask = new SearchTask();
        // 返回按钮
        backButton = (Button) view.findViewById(AppResources.id.btn_header_left);
        backButton.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);

        // 搜索的类型
        searchTypeButton = (Button) view.findViewById(AppResources.id.btn_search_type);

        // 关键字输入框
        keywordEdit = (EditText) view.findViewById(AppResources.id.et_search_keyword);

        // 背景
        webView = (WebView) view.findViewById(AppResources.id.wv_search_init_bg);
        // The bundled asset page is the idle background, shown until a search starts and again
        // after clearResults.
        webView.loadUrl("file:///android_asset/tool_ref/html/ref_search_index_bg.html");
        webView.setVisibility(View.VISIBLE);

        // 结果列表
        resultListView = (ListView) view.findViewById(AppResources.id.lv_drug_search_result);
        resultList = new ArrayList();
        resultAdapter = new DrugCollectionAdapter(context, resultList);
        resultListView.setAdapter(resultAdapter);

        // 进度条
        progressBar = (ProgressBar) view.findViewById(AppResources.id.progress);

        setTextViewText(view, AppResources.id.tv_header_title, getArguments().getString("header_title"));

        return view;
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 绑定关键字输入框监听器
        keywordEdit.addTextChangedListener(new DrugSearchTextWatcher(this));

        // 绑定搜索类型选择按钮监听器
        searchTypeButton.setOnClickListener(new SearchTypeToggleListener(this));

        // 绑定结果列表项监听器
        resultListView.setOnItemClickListener(this);

        // 绑定返回按钮监听器
        backButton.setOnClickListener(new SearchBackClickListener(this));
    }

    /**
     * 清空结果列表
     */
    private void clearResults() {
        if(null != searchTask) {
            // cancel(true) may interrupt the worker thread; queryDrugs checks isCancelled so a
            // cancelled search does not retry.
            searchTask.cancel(true);
            searchTask = null;
        }
        // An AsyncTask can be executed only once, so a fresh instance replaces the cancelled one.
        searchTask = new SearchTask();
        if (resultList == null) {
            resultList = new ArrayList();
        } else {
            resultList.clear();
        }
        // resultAdapter was built over this same list object, so invalidating it reflects the
        // cleared list.
        resultAdapter.notifyDataSetInvalidated();

        progressBar.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        AppUtils.hideKeyboard((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE), keywordEdit);
    }

    private void setSearchedDrugs(List searchedDrugs) {
        this.searchedDrugs = searchedDrugs;
    }

    public static interface SearchDrugListener {
        public void onDrugSelected(DrugInfo drug);
        public void onBack();
    }

    /**
     * 搜索任务类
     */
    public class SearchTask extends AsyncTask<String, Integer, List> {

        /**
         * Private, so only the fragment creates tasks; as an inner class each task reads the
         * fragment's searchType, dbHelper and views directly.
         */
        private SearchTask() {}

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the query, hiding both the results and the background
            // behind the progress bar.
            resultListView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List doInBackground(String... params) {
            // Runs on a worker thread; only the first string passed to execute is used as the
            // search text.
            return queryDrugs(params);
        }

        @Override
        protected void onPostExecute(List treatmentRecords) {
            // AsyncTask skips this call for a cancelled task, so a stale search does not overwrite
            // cleared results.
            showResults(treatmentRecords);
        }

        /**
         * 获取搜索结果
         * @param keywords 关键字
         */
        protected List queryDrugs(String... keywords) {
            List list = null;
            try {
                // searchType 0 searches by indication; any other value searches by keyword.
                if (searchType == 0) {
                    list = dbHelper.searchByIndication(keywords[0]);
                } else {
                    list = dbHelper.searchByKeyword(keywords[0]);
                }
            } catch (Exception ex) {
                // 任务未被取消时重新查询
                if (!isCancelled()) {
                    // Any failure leads to one more identical attempt unless the task was
                    // cancelled; a second failure is logged and null is returned.
                    try {
                        if (searchType == 0) {
                            list = dbHelper.searchByIndication(keywords[0]);
                        } else {
                            list = dbHelper.searchByKeyword(keywords[0]);
                        }
                    } catch (Exception retryEx) {
                        Log.v(TAG, "query failed", retryEx);
                    }
                }
            }
            return list;
        }

        /**
         * 显示搜索结果
         * @param assessedResult 搜索结果
         */
        protected void showResults(List assessedResult) {
            progressBar.setVisibility(View.GONE);
            if (assessedResult == null || assessedResult.isEmpty()) {
                // An empty or null result still replaces the earlier list below, so old results
                // disappear along with the toast.
                showToast("没有结果");
            }
            // Replacing resultList keeps the positions passed to onItemClick in step with the rows
            // now shown.
            resultList = assessedResult;
            resultAdapter = new DrugCollectionAdapter(context, resultList);
            resultListView.setAdapter(resultAdapter);
            resultListView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            hideKeyboard();
        }
    }
}
