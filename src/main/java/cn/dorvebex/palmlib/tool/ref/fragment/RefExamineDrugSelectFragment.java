/*
 * Builds a list of drugs to check together, starting from the drug id in the fragment arguments,
 * and shows interaction records for a chosen drug below it. onCreateView opens a DrugRepository,
 * then initViews loads the starting drug, fills the review list and loads its interactions, and
 * bindListeners attaches helper listener objects that each receive this fragment. Those helpers
 * reach the private fields and methods only through the static accessors at the top of the class.
 * addDrug grows the shared drug list, hides the add button once five drugs are listed, and swaps
 * the interaction panel for the examine button. The host activity is expected to implement
 * RefExamineDrugSelectListener.
 */
package cn.dorvebex.palmlib.tool.ref.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppResources;
import unnamed.DialogCancelListener2;
import unnamed.DrugInfo;
import unnamed.DrugRepository;
import unnamed.DrugSearchAdapter;
import unnamed.DrugSelectAddClickListener;
import unnamed.DrugSelectCallback;
import unnamed.DrugSelectCheckClickListener;
import unnamed.DrugSelectClickListener;
import unnamed.DrugSelectItemClickListener;
import unnamed.DrugSelectItemSelectListener;
import unnamed.DrugSelectRemoveListener;
import unnamed.ExamineDrugDeleteAdapter;
import unnamed.ExamineHistoryItem;

public class RefExamineDrugSelectFragment extends BaseFragment {

    public static final String TAG = RefExamineDrugSelectFragment.class.getName();

    private Context context;
    private Button backButton;
    private ListView drugListView;
    private DrugRepository dbHelper;
    /**
     * Holds DrugInfo objects, with the drug from the arguments always first; the same list is
     * handed to reviewAdapter, so changing it and notifying the adapter is enough to refresh the
     * view.
     */
    private List drugList;
    private ExamineDrugDeleteAdapter reviewAdapter;
    private Button addButton;
    private Button examineButton;
    private RelativeLayout interactionLayout;
    private ListView interactionListView;
    /**
     * Replaced by a new ArrayList on every loadInteractions call and holds at most 50
     * ExamineHistoryItem rows, or a single placeholder row when nothing was found.
     */
    private List interactionList;
    private DrugSearchAdapter interactionAdapter;
    /**
     * Stays null when the host activity does not implement the interface, because onAttach only
     * logs the failed cast.
     */
    private RefExamineDrugSelectListener listener;

    // 供外部监听器访问内部状态
    public static RefExamineDrugSelectListener getListener(RefExamineDrugSelectFragment fragment) {
        // Each accessor hands back the field itself, so a helper that changes the returned list or
        // view changes this fragment's state.
        return fragment.listener;
    }

    public static void requestDeleteDrug(RefExamineDrugSelectFragment fragment, int position) {
        fragment.showDeleteDialog(position);
    }

    public static void applyAnimations(RefExamineDrugSelectFragment fragment, FragmentTransaction transaction) {
        fragment.setAnimations(transaction);
    }

    public static void showInteractions(RefExamineDrugSelectFragment fragment, Integer drugId, String drugName) {
        fragment.loadInteractions(drugId, drugName);
    }

    public static ListView getDrugListView(RefExamineDrugSelectFragment fragment) {
        return fragment.drugListView;
    }

    public static List getDrugList(RefExamineDrugSelectFragment fragment) {
        return fragment.drugList;
    }

    public static DrugRepository getDbHelper(RefExamineDrugSelectFragment fragment) {
        return fragment.dbHelper;
    }

    public static Context getFragmentContext(RefExamineDrugSelectFragment fragment) {
        return fragment.context;
    }

    public static RelativeLayout getInteractionLayout(RefExamineDrugSelectFragment fragment) {
        return fragment.interactionLayout;
    }

    public static Button getExamineButton(RefExamineDrugSelectFragment fragment) {
        return fragment.examineButton;
    }

    public static ExamineDrugDeleteAdapter getReviewAdapter(RefExamineDrugSelectFragment fragment) {
        return fragment.reviewAdapter;
    }

    public static List getInteractionList(RefExamineDrugSelectFragment fragment) {
        return fragment.interactionList;
    }

    /**
     * 创建一个新实例
     * @return RefExamineDrugSelectFragment
     */
    public static RefExamineDrugSelectFragment newInstance(int drugId) {
        RefExamineDrugSelectFragment fragment = new RefExamineDrugSelectFragment();

        Bundle args = new Bundle();
        // The key must match the one initViews reads back with getInt.
        args.putInt("drugID", drugId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.tool_ref_fm_examine_drug_select, container, false);
        // container must be non-null here, otherwise this call throws before the view is returned.
        container.setVisibility(View.VISIBLE);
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
            listener = (RefExamineDrugSelectListener) activity;
        } catch (ClassCastException e) {
            Log.v(TAG, activity.toString() + " must implement RefExamineDrugSelectListener!");
        }
    }

    /**
     * 初始化组件
     */
    private View initViews(View view) {
        // 药物列表
        drugList = new ArrayList();
        // 要审查的药物id
        int drugId = getArguments().getInt("drugID");
        // The starting drug is read from the repository by the id stored in newInstance and
        // becomes the only entry until addDrug runs.
        DrugInfo drug = dbHelper.getDrugDetail(drugId);
        drugList.add(drug);

        reviewAdapter = new ExamineDrugDeleteAdapter(context, drugList, new DrugSelectCallback(this));

        // 返回按钮
        backButton = (Button) view.findViewById(AppResources.id.btn_header_left);
        backButton.setBackgroundResource(AppResources.drawable.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);

        // 添加按钮
        addButton = (Button) view.findViewById(AppResources.id.btn_add_examine_drug);

        // 审查的药物列表
        drugListView = (ListView) view.findViewById(AppResources.id.lv_drugs_to_review);
        drugListView.setAdapter(reviewAdapter);

        // 审查按钮
        examineButton = (Button) view.findViewById(AppResources.id.btn_examine);
        // Hidden while only the starting drug is listed; addDrug makes it visible once a further
        // drug is added.
        examineButton.setVisibility(View.GONE);

        // 相互作用
        interactionLayout = (RelativeLayout) view.findViewById(AppResources.id.rl_interaction_drug);
        interactionListView = (ListView) view.findViewById(AppResources.id.lv_interaction_drug);
        // The panel opens with the starting drug's interactions, passing its drugId and nameView
        // as the viewed drug.
        loadInteractions(drug.drugId, drug.nameView);

        setTextViewText(view, AppResources.id.tv_header_title, AppResources.string.tool_ref_tv_header_examine_drug_select);

        return view;
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 绑定返回按钮监听器
        backButton.setOnClickListener(new DrugSelectClickListener(this));

        // 绑定审查的药物列表监听器
        drugListView.setOnItemClickListener(new DrugSelectItemClickListener(this));

        // 绑定添加按钮监听器
        addButton.setOnClickListener(new DrugSelectAddClickListener(this));

        // 绑定审查按钮监听器
        examineButton.setOnClickListener(new DrugSelectCheckClickListener(this));
    }

    /**
     * 显示删除对话框
     * @param position 位置
     */
    private void showDeleteDialog(final int position) {
        // 构建对话框监听器
        new AlertDialog.Builder(context).setTitle(AppResources.string.tool_ref_dialog_examine_msg_del_title).
        setPositiveButton(AppResources.string.btn_confirm, new DrugSelectRemoveListener(this, position)).
        setNegativeButton(AppResources.string.btn_cancel, new DialogCancelListener2(this)).create().show();
    }

    /**
     * 装载药物相互作用
     * @param drugId 药物ID
     * @param drugName 药物名字
     */
    private void loadInteractions(Integer drugId, String drugName) {
        // Collects at most 50 rows across all related drugs. For each related drug,
        // getPagedRecords is asked for 50 minus the rows already gathered; for example, if the
        // first drug yields 30 rows, the next request asks for 20, and once 50 are reached the
        // outer loop stops.
        List drugs = dbHelper.getRelatedDrugs(drugId);
        interactionList = new ArrayList();
        int count = 0;
        for (Iterator iterator = drugs.iterator(); iterator.hasNext();) {
            DrugInfo drug = (DrugInfo) iterator.next();
            List records = dbHelper.getPagedRecords(drug.drugId, 0, 50 - count);
            if (records != null && records.size() > 0) {
                Iterator iterator1 = records.iterator();
                do {
                    if (!iterator1.hasNext()) {
                        break;
                    }
                    DrugInfo relatedDrug = (DrugInfo) iterator1.next();
                    // Also stops at 50 in case a page returns more records than were requested.
                    if (interactionList.size() >= 50) {
                        break;
                    }
                    // The "one" fields describe the related drug and the "two" fields the record's
                    // drug, while the view and condition fields pair the drug the panel was opened
                    // for with the record's drug.
                    ExamineHistoryItem pref = new ExamineHistoryItem();
                    pref.setId(relatedDrug.id);
                    pref.setDrugOneId(drug.drugId);
                    pref.setNameOne(drug.nameView);
                    pref.setDrugTwoId(relatedDrug.drugId);
                    pref.setNameTwo(relatedDrug.nameView);

                    pref.setViewOneId(drugId);
                    pref.setConditionOne(drugName);
                    pref.setViewTwoId(relatedDrug.drugId);
                    pref.setConditionTwo(relatedDrug.nameView);
                    interactionList.add(pref);
                } while (true);
            }

            // Updated after each related drug so the next request's limit shrinks by what has been
            // collected.
            count = interactionList.size();
            if (count >= 50) {
                break;
            }
        }

        // 如果没有数据就显示无交互项
        if (interactionList.size() == 0) {
            // The placeholder sets only nameTwo, to a message string, so the list view shows one
            // explanatory row instead of being empty.
            ExamineHistoryItem pref = new ExamineHistoryItem();
            pref.setNameTwo(getResources().getString(AppResources.string.tool_ref_examine_interaction_msg_1));
            interactionList.add(pref);
        }

        // A new adapter is needed because interactionList was replaced by a new list object, not
        // modified in place.
        interactionAdapter = new DrugSearchAdapter(context, interactionList);
        interactionListView.setAdapter(interactionAdapter);

        interactionLayout.setVisibility(View.VISIBLE);

        interactionListView.setOnItemClickListener(new DrugSelectItemSelectListener(this));
    }

    /**
     * 设置动画
     * @param transaction FragmentTransaction
     */
    private void setAnimations(FragmentTransaction transaction) {
        // The four animations apply in order to entering, exiting, pop-entering and pop-exiting
        // fragments, so a pushed screen slides in from the right and a popped one slides out to
        // the right.
        transaction.setCustomAnimations(AppResources.anim.slide_in_right, AppResources.anim.slide_out_left,AppResources.anim.slide_in_left, AppResources.anim.slide_out_right);
    }

    /**
     * 添加药物
     * @param addDrug 药物
     */
    public void addDrug(DrugInfo addDrug) {
        // Appends to the list shared with reviewAdapter. From five entries on the add button
        // becomes INVISIBLE, keeping its layout space; starting from one drug, the fourth added
        // drug makes five and hides it. Any addition reveals the examine button and hides the
        // interaction panel.
        drugList.add(addDrug);
        reviewAdapter.notifyDataSetChanged();
        if (drugList.size() >= 5) {
            addButton.setVisibility(View.INVISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
        examineButton.setVisibility(View.VISIBLE);
        interactionLayout.setVisibility(View.GONE);
    }

    /**
     * Callbacks the host activity provides; listener holds the activity cast to this type.
     */
    public static interface RefExamineDrugSelectListener {
        public void onSelectBack();
        public void onInteractionSelected(ExamineHistoryItem preferenceRecord);
    }
}
