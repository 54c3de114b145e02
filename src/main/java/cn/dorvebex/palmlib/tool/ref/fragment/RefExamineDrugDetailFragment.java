/*
 * Shows the interaction check for a pair of drugs taken from an ExamineHistoryItem as a stack of
 * titled HTML sections, with a back button and a favorite button in the header. onCreateView opens
 * a DrugRepository, then initView calls buildDetailItems, which orders the pair by id, fills
 * drugInfo, looks up the interaction and its references, and returns title/content pairs. Each
 * pair is inflated into a row holding a TextView and a WebView. drugInfo has to be filled before
 * isCollected sets the favorite button text, and static getters expose drugInfo, userDb, context,
 * the favorite button and the listener to code outside the class.
 */
package cn.dorvebex.palmlib.tool.ref.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppResources;
import unnamed.CheckUtils;
import unnamed.DrugCategoryInfo;
import unnamed.DrugClassInfo;
import unnamed.DrugDetailActionClickListener;
import unnamed.DrugDetailFavoriteClickListener;
import unnamed.DrugRepository;
import unnamed.ExamineDrugItem;
import unnamed.ExamineHistoryItem;
import unnamed.HtmlUtil;

public class RefExamineDrugDetailFragment extends BaseFragment {

	public static final String TAG = RefExamineDrugDetailFragment.class
			.getName();

	/**
	 * Null when the host activity does not implement RefExamineDrugDetailListener.
	 */
	private RefExamineDrugDetailListener listener;
	private Context context;
	private DrugRepository userDb;
	private Button backButton;
	private Button favoriteButton;
	/**
	 * MIME type and encoding passed to loadDataWithBaseURL for every section's WebView.
	 */
	private final String contentType = "text/html";
	private final String charset = "UTF-8";
	/**
	 * Line break used between parts of a section's text and between reference entries.
	 */
	private final String newline = "\n";

	// 数据项
	private ExamineHistoryItem historyItem;
	/**
	 * Filled in by buildDetailItems; this is the object that isCollected checks and that
	 * getDrugInfo returns.
	 */
	private ExamineDrugItem drugInfo = new ExamineDrugItem();
	// 详细项的内容,格式：第一个元素为标题，第二元素为内容
	private List detailItems = new ArrayList();
	List itemList = null;

	/**
	 * 构造函数
	 */
	public RefExamineDrugDetailFragment() {
		super();
	}

	public static ExamineDrugItem getDrugInfo(RefExamineDrugDetailFragment fragment) {
		return fragment.drugInfo;
	}

	public static DrugRepository getUserDb(RefExamineDrugDetailFragment fragment) {
		return fragment.userDb;
	}

	public static Context getContext(RefExamineDrugDetailFragment fragment) {
		return fragment.context;
	}

	public static Button getFavoriteButton(RefExamineDrugDetailFragment fragment) {
		return fragment.favoriteButton;
	}

	public static RefExamineDrugDetailListener getListener(RefExamineDrugDetailFragment fragment) {
		return fragment.listener;
	}

	/**
	 * 新建实例
	 * 
	 * @return RefExamineDrugDetailFragment
	 */
	public static RefExamineDrugDetailFragment newInstance() {
		RefExamineDrugDetailFragment detailFragment = new RefExamineDrugDetailFragment();
		return detailFragment;
	}

	/**
	 * 新建实例,并加载数据
	 * 
	 * @return RefExamineDrugDetailFragment
	 */
	public static RefExamineDrugDetailFragment newInstance(
			ExamineHistoryItem item) {
		RefExamineDrugDetailFragment detailFragment = newInstance();
		// When item is null, or the no-argument newInstance is used, buildDetailItems runs with
		// zero ids and empty names.
		detailFragment.historyItem = item;
		return detailFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(AppResources.LayoutIds.tool_ref_fm_examine_drug_detail,
						container, false);
		this.context = this.getActivity();
		// 创建数据库访问类
		try {
			// If this throws, a toast reports it and userDb stays null.
			userDb = new DrugRepository(context);
		} catch (Exception e) {
			this.showToast(AppResources.string.msg_load_user_db_error);
		}
		v = this.initView(v);
		// 设置事件监听
		this.setListeners();

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is only logged, leaving listener null.
			listener = (RefExamineDrugDetailListener) activity;
		} catch (ClassCastException e) {
			Log.v(TAG, activity.toString()
					+ " must implement RefExamineDrugDetailListener!");
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param v
	 */
	private View initView(View v) {
		// True only when AppApplication.getNetworkType returns 1; it is handed to
		// HtmlUtil.formatContent for each section.
		boolean isWifi = (AppApplication.getNetworkType(context) == 1);

		// 返回按钮
		backButton = (Button) v
				.findViewById(AppResources.ViewIds.btn_header_left);
		backButton.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		backButton.setVisibility(View.VISIBLE);
		 
		// 详细信息部分
		LinearLayout detailContainer = (LinearLayout) v
				.findViewById(AppResources.ViewIds.ll_detail_container);
		// 药物详细项
		RelativeLayout detailLayout;
		TextView detailTitle;
		WebView detailContent;
		// 生成详细信息的布局结构
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取信息项
		detailItems.clear();
		// buildDetailItems appends to this same list and returns it, so clearing it first keeps a
		// second onCreateView from repeating sections.
		detailItems = this.buildDetailItems();
		// 迭代创建详细项的控件对象
		for (int i = 0; i < detailItems.size(); i++) {
			// 创建详细项的布局
			detailLayout = (RelativeLayout) inflater
					.inflate(
							AppResources.LayoutIds.tool_ref_fm_examine_drug_detail_item,
							null);
			detailTitle = (TextView) detailLayout
					.findViewById(AppResources.ViewIds.tv_examine_drug_detail_item_title);
			detailContent = (WebView) detailLayout
					.findViewById(AppResources.ViewIds.wv_examine_drug_detail_item_content);
			// 信息项
			List item = (List) detailItems.get(i);
			// Element 0 of each pair is the title; element 1 is the raw content, which HtmlUtil
			// formats before it is loaded.
			detailTitle.setText(item.get(0).toString());
			// No base URL and no history URL; the HTML string is decoded using contentType and
			// charset.
			detailContent.loadDataWithBaseURL(null, HtmlUtil.formatContent(item
					.get(1).toString(), isWifi), contentType, charset, null);
			// 把信息项加入到页面中
			detailContainer.addView(detailLayout);
		}
		// 收藏按钮
		favoriteButton = (Button) v
				.findViewById(AppResources.ViewIds.btn_header_right);
		// The text chosen below depends on isCollected(drugInfo), which only holds meaningful ids
		// after buildDetailItems has run above.
		favoriteButton.setVisibility(View.VISIBLE);

		// 根据是否已收藏设置按钮文字
		if (userDb.isCollected(drugInfo)) {
			favoriteButton.setText("取消收藏");
		} else {
			favoriteButton.setText("收藏");
		}

		favoriteButton.setOnClickListener(new DrugDetailFavoriteClickListener(this));

		this.setTextViewText(v,
				AppResources.ViewIds.tv_header_title,
				AppResources.string.tool_ref_tv_header_examine_drug_select);

		return v;
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		backButton.setOnClickListener(new DrugDetailActionClickListener(this));

	}

	/**
	 * Builds the section pairs for historyItem and fills drugInfo as a side effect. The pair is
	 * put into ascending id order before any lookup, so the interaction is fetched with the
	 * smaller id first. Every section after the first appears only when its field is non-empty
	 * according to CheckUtils. If no interaction is found, detailItems comes back with no new
	 * entries.
	 */
	private List buildDetailItems() {
		// 初始化药品id, 名称
		int drugOneId = 0, drugTwoId = 0, viewOneId = 0, viewTwoId = 0;
		String nameOne = "", nameTwo = "";
		String conditionOne = "", conditionTwo = "";
		if (null != historyItem) {
			drugOneId = historyItem.getDrugOneId();
			drugTwoId = historyItem.getDrugTwoId();
			// 根据id顺序调整输出
			if (drugOneId < drugTwoId) {
				// Ids are already ascending, so the stored order is kept.
				nameOne = historyItem.getNameOne();
				nameTwo = historyItem.getNameTwo();
				viewOneId = historyItem.getViewOneId();
				viewTwoId = historyItem.getViewTwoId();
				conditionOne = historyItem.getConditionOne();
				conditionTwo = historyItem.getConditionTwo();
			} else {
				// Otherwise every paired field is swapped so drug one has the smaller id; for ids
				// 700 and 300, the drug stored second becomes drug one. Equal ids also take this
				// branch, which then swaps only the names, view ids and conditions.
				drugOneId = historyItem.getDrugTwoId();
				drugTwoId = historyItem.getDrugOneId();
				nameOne = historyItem.getNameTwo();
				nameTwo = historyItem.getNameOne();
				viewOneId = historyItem.getViewTwoId();
				viewTwoId = historyItem.getViewOneId();
				conditionOne = historyItem.getConditionTwo();
				conditionTwo = historyItem.getConditionOne();

			}
		}

		// The view ids and condition names form the view side of drugInfo; the ordered search ids
		// and drug names form the search side.
		drugInfo.viewDrugOne = viewOneId;
		drugInfo.viewDrugTwo = viewTwoId;
		drugInfo.viewDrugOneName = conditionOne;
		drugInfo.viewDrugTwoName = conditionTwo;
		drugInfo.searchDrugOne = drugOneId;
		drugInfo.searchDrugTwo = drugTwoId;
		drugInfo.searchDrugOneName = nameOne;
		drugInfo.searchDrugTwoName = nameTwo;
		drugInfo.dataType = 2;
		// Looked up with the ordered pair, smaller id first.
		DrugClassInfo info = userDb.getDrugInteraction(drugOneId, drugTwoId);
		// 找到参考文献
		List refs = (null != info) ? userDb.getInteractionRefs(info.id) : null;
		// Without an interaction, no section is added.
		if (null != info) {
			// 生成详细项
			List item = new ArrayList();
			// For condition A, name "<药一>与<药二>", drugs X and Y, condition B and nameEn "n", the
			// text is 相互作用, a line break, then A(X与Y)--B(n), followed by any lines from
			// buildDrugLinks.
			StringBuilder text = new StringBuilder();
			// 审查内容
			item.add("审查内容");
			// 相互作用
			text.append("相互作用").append(newline).append(conditionOne);
			if (!CheckUtils.isEmpty2(info.name)) {
				text.append("(").append(
						this.replacePlaceholders(info.name, nameOne, nameTwo))
						.append(")");
			}
			text.append("--");
			text.append(conditionTwo);
			if (!CheckUtils.isEmpty2(info.nameEn)) {
				text.append("(").append(
						this.replacePlaceholders(info.nameEn, nameOne, nameTwo))
						.append(")");
			}
			text.append(this.buildDrugLinks(drugOneId, drugTwoId, nameOne,
					nameTwo, viewOneId, viewTwoId, conditionOne, conditionTwo));
			item.add(text.toString());
			detailItems.add(item);

			// 说明
			if (!CheckUtils.isEmpty2(info.phonetic)) {
				// Each optional section has the same shape: a title, then the field text with its
				// placeholders replaced.
				List phonetic = new ArrayList();
				phonetic.add("说明");
				String content = info.phonetic.toString();
				phonetic.add(replacePlaceholders(content, nameOne, nameTwo));
				detailItems.add(phonetic);
			}
			// 临床指导
			if (!CheckUtils.isEmpty2(info.pid)) {
				List precautions = new ArrayList();
				precautions.add("临床指导");
				String content = info.pid.toString();
				precautions.add(replacePlaceholders(content, nameOne, nameTwo));
				detailItems.add(precautions);
			}
			// 应用分级
			if (!CheckUtils.isEmpty2(info.remark)) {
				List remarks = new ArrayList();
				remarks.add("应用分级");
				String content = info.remark.toString();
				remarks.add(replacePlaceholders(content, nameOne, nameTwo));
				detailItems.add(remarks);
			}
			// 参考文献
			if (!CheckUtils.isEmpty3(refs)) {
				List references = new ArrayList();
				references.add("参考文献");
				StringBuilder content = new StringBuilder();
				DrugCategoryInfo ref;
				for (Iterator i = refs.iterator(); i.hasNext();) {
					// Each reference becomes "[id] " followed by every non-empty field on its own
					// line, then a blank line; a reference with id 3 and only a name N gives "[3]
					// N" plus two breaks.
					ref = (DrugCategoryInfo) i.next();
					// 编号
					content.append("[").append(ref.id).append("] ");
					if (!CheckUtils.isEmpty2(ref.name))
						content.append(ref.name).append(newline);
					if (!CheckUtils.isEmpty2(ref.nameEn))
						content.append(ref.nameEn).append(newline);
					if (!CheckUtils.isEmpty2(ref.pid))
						content.append(ref.pid).append(newline);
					if (!CheckUtils.isEmpty2(ref.phonetic))
						content.append(ref.phonetic).append(newline);
					if (!CheckUtils.isEmpty2(ref.remark))
						content.append(ref.remark).append(newline);
					// 分行
					content.append(newline);
				}
				references.add(content.toString());
				detailItems.add(references);
			}
		}

		return detailItems;
	}

	/**
	 * 替换药名占位符并解码参考文献代号
	 * 
	 * @param content
	 * @return String
	 */
	private String replacePlaceholders(String content, String nameOne,
			String nameTwo) {
		// Empty content is returned unchanged.
		if (!CheckUtils.isEmpty2(content)) {
			// 按原始内容判断占位符是否存在
			String source = content;
			// Presence is tested on source, the text before any replacement, so a drug name that
			// itself contains a placeholder does not on its own trigger a later step.
			if (source.indexOf("<药一>") >= 0) {
				// 替换药一
				content = content
						.replace("<药一>", nameOne);
			}
			if (source.indexOf("<药二>") >= 0) {
				// 替换药二
				content = content
						.replace("<药二>", nameTwo);
			}
			if (source.indexOf("<参>") >= 0) {
				// Turns each <参>id</参> pair into a superscript. For abc<参>12</参>def the split
				// gives abc and 12</参>def; the second piece becomes <sup>[12]</sup>def, so the
				// result is abc<sup>[12]</sup>def.
				StringBuilder formatted = new StringBuilder();
				String[] lines = content
						.split("<参>");

				for (String line : lines) {
					int rightIndex = line
							.indexOf("</参>");

					// A piece without a closing tag, such as the text before the first marker, is
					// kept as it is.
					if (rightIndex >= 0) {
						String refId = line.substring(0, rightIndex);
						line = line.substring(rightIndex).replace(
								"</参>",
								"<sup>[" + refId + "]</sup>");
					}
					formatted.append(line);
					// content is reassigned after each piece, so once the loop ends it holds the
					// full joined text.
					content = formatted.toString();
				}
			}
		}

		return content;
	}

	/**
	 * Adds one path line for each drug whose search id differs from its view id; the line names
	 * the condition and the chain that led to the matched drug. Returns an empty string when both
	 * pairs of ids match.
	 */
	private String buildDrugLinks(int drugOneId, int drugTwoId,
			String nameOne, String nameTwo, int viewOneId, int viewTwoId,
			String conditionOne, String conditionTwo) {
		StringBuilder links = new StringBuilder();
		// 输出1
		if (drugOneId != viewOneId) {
			links.append("\n").append(conditionOne);

			// Search ids in (1500000, 1600000] look up the name for the view id. With condition C,
			// parent P and name N the line is C->(所含成份)P->(所属类别)N; with no parent it is
			// C->(所属类别)N.
			if (drugOneId > 1500000 && drugOneId <= 1600000) {
				// 拼接父项
				String parent = userDb.getNameById(viewOneId);
				if (CheckUtils.isEmpty2(parent)) {
					links.append("->(所属类别)").append(nameOne);
				} else {
					links.append("->(所含成份)").append(parent)
							.append("->(所属类别)").append(nameOne);
				}
			} else if (drugOneId > 1200000 && drugOneId <= 1300000
					|| drugOneId > 1800000 && drugOneId <= 1900000) {
				// For drug one only, ids in (1200000, 1300000] or (1800000, 1900000] get a bare
				// arrow to the name.
				links.append("->").append(nameOne);
			} else {
				// Every other differing id is labelled as an ingredient.
				links.append("->(所含成份)").append(nameOne);
			}

		}
		// 输出2
		if (drugTwoId != viewTwoId) {
			links.append("\n").append(conditionTwo);
			// Drug two distinguishes only the (1500000, 1600000] range; all other differing ids
			// take the ingredient label.
			if (drugTwoId > 1500000 && drugTwoId <= 1600000) {
				// 拼接父项
				String parent = userDb.getNameById(viewTwoId);
				if (CheckUtils.isEmpty2(parent)) {
					links.append("->(所属类别)").append(nameTwo);
				} else {
					links.append("->(所含成份)").append(parent)
							.append("->(所属类别)").append(nameTwo);
				}
			} else {
				links.append("->(所含成份)").append(nameTwo);
			}
		}

		return links.toString();
	}

	// ============================onAttach回调============================
	// 定义Activity需要实现的回调接口
	public interface RefExamineDrugDetailListener {
		/**
		 * Nothing in this class calls it directly; the listener is reachable through getListener.
		 */
		void onDetailBack();

	}

}
