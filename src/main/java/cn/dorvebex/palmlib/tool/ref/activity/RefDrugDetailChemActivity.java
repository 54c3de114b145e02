/*
 * Shows one drug's detail as titled rows, each rendering HTML in a WebView, followed by lists of
 * related drugs. onCreate opens DrugRepository, shows a loading dialog and starts DrugDetailLoader
 * on a new thread, handing it this instance. The static methods expose private fields and steps to
 * helpers given such an instance. fillBasicSections and addOtherSections turn usable detail fields
 * into DetailItem lists. showBasicItems, showOtherItems and bindHeaderButtons turn those lists and
 * the favorite state into views. Basic rows are always shown, while other rows start collapsed and
 * can be toggled one by one or all together through applyOtherVisibility.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppResources;
import unnamed.CheckUtils;
import unnamed.DrugDetail;
import unnamed.DrugDetailFinishListener;
import unnamed.DrugDetailHandler;
import unnamed.DrugDetailLoader;
import unnamed.DrugDetailUnfoldListener;
import unnamed.DrugFavoriteToggleListener;
import unnamed.DrugInfo;
import unnamed.DrugRepository;
import unnamed.FavoriteDrug;
import unnamed.HtmlUtil;
import unnamed.RefDrugChemLinkSpan;
import unnamed.ToggleLayoutClickListener;
import unnamed.WebViewToggleListener;

/**
 * 化药药品详细信息界面
 */
public class RefDrugDetailChemActivity extends BaseRefActivity {

	private Context context;
	private TextView basicTitle;
	private LinearLayout basicContainer;
	private TextView otherTitle;
	private LinearLayout otherContainer;
	// 关联表的Id
	private Integer drugId;
	// 药物详细信息实体
	private DrugDetail drug;
	// 详细信息列表
	private List basicItems = new ArrayList();
	// 详细信息列表
	private List otherItems = new ArrayList();
	// 其他详细信息是否展开
	private boolean otherExpanded = false;
	// 等待进度条
	private ProgressDialog progressDialog;
	/**
	 * Built with this instance when the activity object is constructed, before onCreate runs;
	 * getHandler is the only way code outside the class reaches it.
	 */
	private Handler handler = new DrugDetailHandler(this);
	//下面变量都是用于WebView的
	private final String contentType = "text/html";
	private final String encoding = "UTF-8";

	private DrugRepository db;

    public static Integer getDrugId(RefDrugDetailChemActivity instance) {
        return instance.drugId;
    }

    public static Integer setDrugId(RefDrugDetailChemActivity instance, Integer id) {
        instance.drugId = id;
        return id;
    }

    public static void updateHeaderTitle(RefDrugDetailChemActivity instance, int resId, String title) {
        instance.setHeaderTitle(resId, title);
    }

    public static void refreshOtherItems(RefDrugDetailChemActivity instance) {
        instance.addOtherSections();
    }

    public static void loadDrug(RefDrugDetailChemActivity instance, Integer id) {
        instance.fillBasicSections(id);
    }

    public static Handler getHandler(RefDrugDetailChemActivity instance) {
        return instance.handler;
    }

    public static DrugRepository getDb(RefDrugDetailChemActivity instance) {
        return instance.db;
    }

    public static Context getContext(RefDrugDetailChemActivity instance) {
        return instance.context;
    }

    public static void buildBasicViews(RefDrugDetailChemActivity instance) {
        instance.showBasicItems();
    }

    public static void buildOtherViews(RefDrugDetailChemActivity instance) {
        instance.showOtherItems();
    }

    public static void setupButtons(RefDrugDetailChemActivity instance) {
        instance.bindHeaderButtons();
    }

    public static DrugDetail getDrug(RefDrugDetailChemActivity instance) {
        return instance.drug;
    }

    public static ProgressDialog getProgressDialog(RefDrugDetailChemActivity instance) {
        return instance.progressDialog;
    }

    public static boolean isOtherExpanded(RefDrugDetailChemActivity instance) {
        return instance.otherExpanded;
    }

    public static TextView getOtherTitle(RefDrugDetailChemActivity instance) {
        return instance.otherTitle;
    }

    public static void toggleOtherExpanded(RefDrugDetailChemActivity instance) {
        instance.applyOtherVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.tool_ref_drug_detail_chem);
		context = this;

		try {
			// If the repository cannot be opened, onCreate stops after the toast, so no loading
			// dialog is shown and no loader thread is started.
			db = new DrugRepository(this);
		} catch (Exception e) {
			showToast(AppResources.string.msg_load_user_db_error);
			return;
		}

		progressDialog = HtmlUtil.showLoadingDialog(context);
        DrugDetailLoader loader = new DrugDetailLoader(this);
        // Loading runs on a separate thread rather than the UI thread. No code in this class
        // dismisses progressDialog; outside code reaches it through getProgressDialog.
        new Thread(loader).start();
	}

	/**
	 * Inflates one title-plus-WebView row per basic item into the base container, in list order.
	 * It is also the only place otherContainer is looked up, and showOtherItems,
	 * applyOtherVisibility and addListSection all depend on that, so this must run before them.
	 */
	private void showBasicItems(){
		basicContainer = (LinearLayout)findViewById(AppResources.ViewIds.ll_drug_detail_base_container);
		otherContainer = (LinearLayout)findViewById(AppResources.ViewIds.ll_drug_detail_other_container);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = null;
		TextView title = null;
		WebView content = null;
		DetailItem item = null;
		boolean isWifi=false;
		// The network type is read once for the whole loop, and the flag passed to formatContent
		// is true only when it equals 1.
		if(1==AppApplication.getNetworkType(RefDrugDetailChemActivity.this)){
			isWifi = true;
		}
		for(Iterator iter = basicItems.iterator(); iter.hasNext();) {
			item = (DetailItem)iter.next();
			layout = (RelativeLayout)inflater.inflate(AppResources.LayoutIds.tool_ref_drug_detail_content_item, null);
			title = (TextView)layout.findViewById(AppResources.ViewIds.tv_drug_detail_item_title);
			content = (WebView)layout.findViewById(AppResources.ViewIds.wv_drug_detail_item_content);
			content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			title.setText(item.title);
			// The generic-name row is wrapped in a div whose colour comes from a string resource.
			// This rewrites item.content in place, so a second pass over basicItems would wrap it
			// again.
			if("通用名称".equals(item.title)) {
				item.content = "<div style='color: " +getResources().getString(AppResources.string.tool_ref_tv_color_darkorange)+"'>"+item.content+"</div>";
			}
			content.loadDataWithBaseURL(null, HtmlUtil.formatContent(item.content.toString(),isWifi), contentType, encoding, null);
			basicContainer.addView(layout);
		}
	}

	private void bindHeaderButtons() {
		Button btnBack = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		btnBack.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new DrugDetailFinishListener(this));
		Button btnFavorite = (Button) findViewById(AppResources.ViewIds.btn_header_right);
		btnFavorite.setVisibility(View.VISIBLE);
		// The favorite record is built from the drugId field with dataType 2, so drugId must be
		// set first. Whether the record is already stored decides the button text, and the same
		// record and button go to DrugFavoriteToggleListener.
		FavoriteDrug collRecord = new FavoriteDrug();
		collRecord.relationId = drugId;
		collRecord.dataType = 2;
		if(db.isHistoryRecorded(collRecord)) {
			btnFavorite.setText("取消收藏");
		} else {
			btnFavorite.setText("收藏");
		}
		btnFavorite.setOnClickListener(new DrugFavoriteToggleListener(this,collRecord,btnFavorite));
	}

	private void showOtherItems(){
		// With no other items it returns before any view work, so the section titles are not shown
		// and the related-drug lists are not added either.
		if(otherItems==null || otherItems.isEmpty()){
			return;
		}
		basicTitle = (TextView)findViewById(AppResources.ViewIds.tv_drug_detail_base_title);
		basicTitle.setVisibility(View.VISIBLE);
		otherTitle = (TextView)findViewById(AppResources.ViewIds.tv_drug_detail_other_title);
		otherTitle.setVisibility(View.VISIBLE);
        otherTitle.setOnClickListener(new DrugDetailUnfoldListener(this));

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = null;
		TextView title = null;
		WebView content = null;
		DetailItem item = null;
		for(Iterator iter = otherItems.iterator(); iter.hasNext();) {
			item = (DetailItem)iter.next();
			layout = (RelativeLayout)inflater
					.inflate(AppResources.LayoutIds.tool_ref_drug_detail_content_item, null);
			title = (TextView)layout.findViewById(AppResources.ViewIds.tv_drug_detail_item_title);
			content = (WebView)layout.findViewById(AppResources.ViewIds.wv_drug_detail_item_content);
			content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			title.setText(item.title);
			content.loadDataWithBaseURL(null,
                    HtmlUtil.formatContent(item.content.toString(), (AppApplication.getNetworkType(context) == 1)),
                    contentType, encoding, null);
			// Other items are all added with visible false, so each WebView starts GONE. Tapping a
			// row's title hands that row's WebView to WebViewToggleListener.
			content.setVisibility(item.visible ? View.VISIBLE : View.GONE);
			title.setOnClickListener(new WebViewToggleListener(this,content));
			otherContainer.addView(layout);
		}
		// Related lists are appended after the other rows in a fixed order: other companies,
		// related single drugs, related compound drugs. Each is added only when
		// CheckUtils.isEmpty3 returns false.
		List drugList = drug.otherCompanyDrugs;
		if(!CheckUtils.isEmpty3(drugList)){
			addListSection("其他企业说明书", drugList);
		}

		drugList = drug.relatedSingleDrugs;
		if(!CheckUtils.isEmpty3(drugList)){
			addListSection("相关单方说明书", drugList);
		}

		drugList = drug.relatedCompoundDrugs;
		if(!CheckUtils.isEmpty3(drugList)){
			addListSection("相关复方说明书", drugList);
		}
	}

	/**
	 * Flips otherExpanded and sets every WebView row in otherContainer to match, overriding any
	 * row toggled on its own. The first call expands the rows because the flag starts false. Rows
	 * made by addListSection had their WebView removed, so findViewById returns null there and
	 * instanceof skips them.
	 */
	private void applyOtherVisibility() {
		otherExpanded = !otherExpanded;
		View content = null;
		RelativeLayout layout = null;
		int endIdx  = otherContainer.getChildCount();
		for(int i = 0; i < endIdx; i++) {
			layout = (RelativeLayout)otherContainer.getChildAt(i);
			content = layout.findViewById(AppResources.ViewIds.wv_drug_detail_item_content);
			if(content instanceof WebView) {
				if(otherExpanded){
					content.setVisibility(View.VISIBLE);
				} else {
					content.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Queries the detail by the drugId field, not by the parameter. It then appends a visible
	 * DetailItem to basicItems for each usable field, in a fixed display order.
	 */
	private void fillBasicSections(Integer drugId) {
		drug = db.getDetail(this.drugId);
		//详细信息
		if(HtmlUtil.isUsable(drug.genericName, false)){
			addBasicItem(basicItems, "通用名称",drug.genericName,true);
		}

		if(HtmlUtil.isUsable(drug.tradeName, false)){
			addBasicItem(basicItems, "商品名称",drug.tradeName,true);
		}

		if(HtmlUtil.isUsable(drug.trademarkName, false)){
			addBasicItem(basicItems, "商标名称",drug.trademarkName,true);
		}

		if(HtmlUtil.isUsable(drug.englishName, false)){
			addBasicItem(basicItems, "英文名称",drug.englishName,true);
		}

		if(HtmlUtil.isUsable(drug.cautionaryStatement, false)){
			addBasicItem(basicItems, "警示语",drug.cautionaryStatement,true);
		}

		if(HtmlUtil.isUsable(drug.ingredients, false)){
			addBasicItem(basicItems, "成份",drug.ingredients,true);
		}

		if(HtmlUtil.isUsable(drug.appearance, false)){
			addBasicItem(basicItems, "性状",drug.appearance,true);
		}

		if(HtmlUtil.isUsable(drug.actionCategory, false)){
			addBasicItem(basicItems, "作用类别",drug.actionCategory,true);
		}

		if(HtmlUtil.isUsable(drug.vaccinationTarget, false)){
			addBasicItem(basicItems, "接种对象",drug.vaccinationTarget,true);
		}

		if(HtmlUtil.isUsable(drug.actionAndUse, false)){
			addBasicItem(basicItems, "作用与用途",drug.actionAndUse,true);
		}

		if(HtmlUtil.isUsable(drug.indications, false)){
			addBasicItem(basicItems, "适应症",drug.indications,true);
		}

		if(HtmlUtil.isUsable(drug.specification, false)){
			addBasicItem(basicItems, "规格",drug.specification,true);
		}

		if(HtmlUtil.isUsable(drug.dosage, false)){
			// drug.drugId is the loaded detail's own id, not this screen's relation id. It picks
			// the dosage title: 1 to 115000 gives the usage title and 115001 to 200000 the
			// immunization title. For example, 115000 gets the first, 115001 the second, and ids
			// outside both ranges get no dosage row.
			if(drug.drugId > 0 && drug.drugId <=115000) {
				addBasicItem(basicItems, "用法用量",drug.dosage,true);
			}

			if(drug.drugId > 115000 && drug.drugId <= 200000) {
				addBasicItem(basicItems, "免疫程序和剂量",drug.dosage,true);
			}
		}
	}

	/**
	 * Appends each usable extended field to otherItems as a collapsed item, in fixed order. It
	 * never clears the list, so every call adds the rows again.
	 */
	private void addOtherSections() {
		// drug is replaced by the object completeDrugDetail returns, and the other sections are read
		// from that object.
		drug = db.completeDrugDetail(drug);
		if(HtmlUtil.isUsable(drug.radionuclideHalfLife, false)){
			addOtherItem("放射性核素半衰期",drug.radionuclideHalfLife,false);
		}

		if(HtmlUtil.isUsable(drug.radioactivityAndLabelTime, false)){
			addOtherItem("放射性活度和标示时间",drug.radioactivityAndLabelTime,false);
		}

		if(HtmlUtil.isUsable(drug.internalRadiationDose, false)){
			addOtherItem("内辐射吸收剂量",drug.internalRadiationDose,false);
		}

		if(HtmlUtil.isUsable(drug.adverseReactions, false)){
			addOtherItem("不良反应",drug.adverseReactions,false);
		}

		if(HtmlUtil.isUsable(drug.contraindications, false)){
			addOtherItem("禁忌",drug.contraindications,false);
		}

		if(HtmlUtil.isUsable(drug.warnings, false)){
			addOtherItem("警告",drug.warnings,false);
		}

		if(HtmlUtil.isUsable(drug.precautions, false)){
			addOtherItem("注意事项",drug.precautions,false);
		}

		if(HtmlUtil.isUsable(drug.pregnancyAndLactationUse, false)){
			addOtherItem("孕妇及哺乳期妇女用药",drug.pregnancyAndLactationUse,false);
		}

		if(HtmlUtil.isUsable(drug.pediatricUse, false)){
			addOtherItem("儿童用药",drug.pediatricUse,false);
		}

		if(HtmlUtil.isUsable(drug.geriatricUse, false)){
			addOtherItem("老年用药",drug.geriatricUse,false);
		}

		if(HtmlUtil.isUsable(drug.drugInteractions, false)){
			addOtherItem("药物相互作用",drug.drugInteractions,false);
		}

		if(HtmlUtil.isUsable(drug.overdose, false)){
			addOtherItem("药物过量",drug.overdose,false);
		}

		if(HtmlUtil.isUsable(drug.clinicalTrials, false)){
			addOtherItem("临床试验",drug.clinicalTrials,false);
		}

		if(HtmlUtil.isUsable(drug.pharmacology, false)){
			// prescriptionType is compared ignoring case, so "OTC" and "otc" both get the first
			// title. Any other value, including null, drops the pharmacology row.
			if("otc".equalsIgnoreCase(drug.prescriptionType)){
				addOtherItem("药理作用",drug.pharmacology,false);
			}else if("rx".equalsIgnoreCase(drug.prescriptionType)){
				addOtherItem("药理毒理",drug.pharmacology,false);
			}
		}

		if(HtmlUtil.isUsable(drug.pharmacokinetics, false)){
			addOtherItem("药代动力学",drug.pharmacokinetics,false);
		}

		if(HtmlUtil.isUsable(drug.packaging, false)){
			addOtherItem("包装",drug.packaging,false);
		}

		if(HtmlUtil.isUsable(drug.shelfLife, false)){
			addOtherItem("有效期",drug.shelfLife,false);
		}

		if(HtmlUtil.isUsable(drug.executiveStandard, false)){
			addOtherItem("执行标准",drug.executiveStandard,false);
		}

		if(HtmlUtil.isUsable(drug.approvalNumber, false)){
			addOtherItem("批准文号",drug.approvalNumber,false);
		}

		if(HtmlUtil.isUsable(drug.importRegistrationNumber, false)){
			addOtherItem("进口药品注册证号",drug.importRegistrationNumber,false);
		}

		if(HtmlUtil.isUsable(drug.approvalDate, false)){
			addOtherItem("核准日期",drug.approvalDate,false);
		}

		if(HtmlUtil.isUsable(drug.revisionDate, false)){
			addOtherItem("修订日期",drug.revisionDate,false);
		}

		if(HtmlUtil.isUsable(drug.source, false)){
			// A sourceId of 10000010 or more titles the row as the producing company, and anything
			// lower as the data source; for example, 10000009 gets the data-source title.
			if(drug.sourceId >= 10000010){
				addOtherItem("生产企业",drug.source,false);
			}else{
				addOtherItem("资料来源",drug.source,false);
			}
		}
	}

	/**
	 * Reuses the content-item row but removes its WebView and fills the inner LinearLayout with
	 * one TextView per drug. Drugs whose instructionsType is not "simple" get a
	 * RefDrugChemLinkSpan over the whole name plus LinkMovementMethod so link spans in the text
	 * can respond to taps. Simple ones stay plain text.
	 */
	private void addListSection( String title, List drugList){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater
				.inflate(AppResources.LayoutIds.tool_ref_drug_detail_content_item, null);

		TextView titleV = (TextView)layout.findViewById(AppResources.ViewIds.tv_drug_detail_item_title);
		titleV.setText(title);

		WebView webV = (WebView)layout.findViewById(AppResources.ViewIds.wv_drug_detail_item_content);
		layout.removeView(webV);

		LinearLayout linear = (LinearLayout)layout.findViewById(AppResources.ViewIds.ll_drug_detail_item_container);
		int viewID = titleV.getId();
		DrugInfo drug = null;
		TextView drugName = null;
		String drugStr = null;
		SpannableString drugSpan = null;
		for (int i = 0; i < drugList.size(); i++) {
			drug = (DrugInfo) drugList.get(i);
			drugStr = drug.nameView;
			drugSpan = new SpannableString(drugStr);
			if(!"simple".equals(drug.instructionsType)){
				drugSpan.setSpan(new RefDrugChemLinkSpan(this,drug), 0, drugStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			drugName = new TextView(this);
			// Drug rows take consecutive ids after the title's id; for example, a title id of 100
			// gives rows 101, 102 and so on.
			viewID++;
			drugName.setId(viewID);
			drugName.setPadding(4, 4, 4, 4);
			drugName.setText(drugSpan);
			if(!"simple".equals(drug.instructionsType)){
				drugName.setMovementMethod(LinkMovementMethod.getInstance());
			}
			linear.addView(drugName);
			viewID = drugName.getId();
		}

		// Tapping the section title hands the drug-name container to ToggleLayoutClickListener.
		// applyOtherVisibility never touches these rows.
		titleV.setOnClickListener(new ToggleLayoutClickListener(this,linear));

		otherContainer.addView(layout);
	}

	/**
	 * Unlike addOtherItem, the target list is passed in; this class only ever passes basicItems.
	 */
	private void addBasicItem(List items, String title, final String content,
						  boolean visible) {
		DetailItem item = new DetailItem();
		item.title = title;
		item.content = content;
		item.visible = visible;
		items.add(item);
	}

	private void addOtherItem(String title, final Object content, boolean visible) {
		DetailItem item = new DetailItem();
		item.title = title;
		item.content = content;
		item.visible = visible;
		otherItems.add(item);
	}

	/**
	 * One detail row: its title, content that the show methods turn into a string for
	 * HtmlUtil.formatContent, and whether its WebView starts shown.
	 */
	final class DetailItem {
		public String title;
		public Object content;
		public boolean visible;
	}
}
