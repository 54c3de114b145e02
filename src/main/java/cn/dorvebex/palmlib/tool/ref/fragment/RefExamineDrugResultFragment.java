/*
 * Shows the drugs returned by an examination search, with a back button, and forwards clicks to
 * the hosting activity through ExamineDrugResultListener. The list comes from newInstance(List):
 * either from the field set there or, when that field is null after the fragment is re-created,
 * from the copy stored in the arguments. Clicks are routed to DrugResultClickListener and
 * DrugResultItemClickListener, each built with the fragment. getListener and getDrugs let code
 * outside the class read the private fields.
 */
package cn.dorvebex.palmlib.tool.ref.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.DrugResultAdapter;
import unnamed.DrugResultClickListener;
import unnamed.DrugResultItemClickListener;
import unnamed.ExamineHistoryItem;

public class RefExamineDrugResultFragment extends BaseFragment {

	public static final String TAG = RefExamineDrugResultFragment.class
			.getName();

	/**
	 * Null when the activity does not implement ExamineDrugResultListener.
	 */
	private ExamineDrugResultListener listener;// 回调监听
	private Context context;
	// 控件
	private Button backButton;
	private ListView listView;
	/**
	 * Set directly by newInstance(List) or restored from the arguments in initView; stays null
	 * when the no-argument newInstance is used.
	 */
	private List drugs;

	public RefExamineDrugResultFragment() {
		super();
	}

	public static ExamineDrugResultListener getListener(RefExamineDrugResultFragment fragment) {
		return fragment.listener;
	}

	public static List getDrugs(RefExamineDrugResultFragment fragment) {
		return fragment.drugs;
	}

	public static RefExamineDrugResultFragment newInstance() {
		RefExamineDrugResultFragment f = new RefExamineDrugResultFragment();
		return f;
	}

	/**
	 * drugs is also kept in the arguments bundle, so a fragment that the system re-creates gets
	 * the list back.
	 */
	public static RefExamineDrugResultFragment newInstance(List drugs) {
		RefExamineDrugResultFragment f = newInstance();
		f.drugs = drugs;
		Bundle args = new Bundle();
		// drugs must be non-null because it is copied here. The copy is an ArrayList so it can be
		// stored with putSerializable, and its elements need to be Serializable when the bundle is
		// saved.
		args.putSerializable("drugs", new ArrayList(drugs));
		f.setArguments(args);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is only logged, so listener stays null.
			listener = (ExamineDrugResultListener) activity;
		} catch (ClassCastException e) {
			Log.v(TAG, activity.toString()
					+ " must implement ItemOnClickListener!");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(AppResources.LayoutIds.tool_ref_fm_examine_drug_result,
						container, false);
		this.context = this.getActivity();
		v = this.initView(v);
		this.setListeners();

		return v;
	}

	private View initView(View v) {
		// 按钮和标题
		backButton = (Button) v
				.findViewById(AppResources.ViewIds.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		// 药物列表
		listView = (ListView) v.findViewById(AppResources.ViewIds.lv_examine_drug_result);
		// The arguments are used only when the field is empty, so an instance made by
		// newInstance(List) keeps the list it was given.
		if (drugs == null && getArguments() != null) {
			drugs = (List) getArguments().getSerializable("drugs");
		}
		listView.setAdapter(new DrugResultAdapter(context, drugs));
		// 标题文本
		this.setTextViewText(v, AppResources.ViewIds.tv_header_title,
				AppResources.string.tool_ref_examine_title_drug_result);

		return v;
	}

	private void setListeners() {
		// Both listeners get the fragment itself rather than individual fields.
		backButton.setOnClickListener(new DrugResultClickListener(this));
		listView.setOnItemClickListener(new DrugResultItemClickListener(this));
	}

	// ============================onAttach回调============================
	// 定义Activity需要实现的回调接口
	public interface ExamineDrugResultListener {
		// 结果列表项点击回调
		void onDrugItemClick(ExamineHistoryItem item);
		
		// 返回按钮点击回调
		void onBackClicked();

	}

	
}
