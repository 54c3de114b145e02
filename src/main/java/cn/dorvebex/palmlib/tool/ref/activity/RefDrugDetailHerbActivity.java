/*
 * Shows one herbal drug's leaflet as titled rows, each rendering its text as HTML in a WebView.
 * onCreate opens a DrugRepository, shows a loading dialog and starts a HerbDetailLoader thread;
 * HerbDetailLoader, HerbDetailHandler and the click listeners reach this activity's private state
 * and steps through the public static accessors. The steps depend on one another: loadDrug fills
 * baseItems from the monograph, addOtherSections fills otherItems, renderBaseItems draws the base
 * rows and looks up both containers, and renderOtherItems then draws the other rows plus a list of
 * related leaflets. setupHeaderButtons needs drugId and dbHelper to be set so it can label the
 * favourite button.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorvebex.palmlib.AppApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.CheckUtils;
import unnamed.DrugLinkInfo;
import unnamed.DrugRepository;
import unnamed.FavoriteDrug;
import unnamed.HerbBackClickListener;
import unnamed.HerbCollectClickListener;
import unnamed.HerbDetailHandler;
import unnamed.HerbDetailInfo;
import unnamed.HerbDetailLoader;
import unnamed.HerbFoldClickListener;
import unnamed.HerbLayoutToggleListener;
import unnamed.HerbRelationSpan;
import unnamed.HerbWebViewToggleListener;
import unnamed.HtmlUtil;

public class RefDrugDetailHerbActivity extends BaseRefActivity {
    
    /***********************************************************************
     * 定义常量
     ***********************************************************************/
    private final String contentType = "text/html";
    /**
     * MIME type and charset handed to every WebView.loadDataWithBaseURL call in renderBaseItems
     * and renderOtherItems.
     */
    private final String encoding = "UTF-8";
    
    /**********************************************************************
     * 定义变量
     **********************************************************************/
    // 上下文
    private Context context;
    
    // 本地数据库操作句柄
    private DrugRepository dbHelper;
    
    // 药品ID
    private Integer drugId;
    
    // 药品说明书基本信息
    private List baseItems = new ArrayList();
    
    // 其他信息
    private List otherItems = new ArrayList();
    
    // 进度条
    private ProgressDialog progressDialog;
    
    // 药品详细信息
    private HerbDetailInfo drugInfo;
    
    // Header banner
    private TextView baseTitleView;
    /**
     * Found and made visible only in renderOtherItems, so they stay null if there are no other
     * items; otherTitleView is also exposed to outside classes through getOtherTitleView.
     */
    private TextView otherTitleView;
    
    // 基本信息与其他信息的容器
    private LinearLayout baseContainer;
    /**
     * Both are assigned in renderBaseItems, and otherContainer is then used by renderOtherItems,
     * addListSection and toggleExpanded, so renderBaseItems has to run before those or they hit a
     * null container.
     */
    private LinearLayout otherContainer;
    
    // 处理线程UI消息
    private Handler handler = new HerbDetailHandler(this);
    /**
     * Shared fold state of the other-info section; it starts false to match addOtherSections,
     * which adds every other item as hidden, and toggleExpanded flips it.
     */
    private boolean expanded = false;
    
    /***********************************************************************
     * 定义私有内部类
     ***********************************************************************/
    final class DetailItem {
        
        // 标题
        public String title;
        
        // 内容
        public Object content;
        
        // 是否可见
        public boolean visible;
        
        /**
         * One leaflet row: content is an Object because addOtherItem takes any value, and
         * renderers draw it through toString(); visible is read only when other items are
         * rendered.
         */
        private DetailItem() {}
    }
    
    /***********************************************************************
     * 供外部处理类访问的方法
     ***********************************************************************/
    public static Integer getDrugId(RefDrugDetailHerbActivity activity) {
        // Public static wrappers give outside handler and listener classes access to this
        // activity's private fields and methods, since they only hold a reference to the activity.
        return activity.drugId;
    }
    
    public static Integer setDrugId(RefDrugDetailHerbActivity activity, Integer drugId) {
        // Returns the value it stored, so a caller can assign and use it in one expression.
        activity.drugId = drugId;
        return drugId;
    }
    
    public static void setHeaderTitle(RefDrugDetailHerbActivity activity, int resId, String title) {
        activity.setHeaderTitle(resId, title);
    }
    
    public static void addOtherSections(RefDrugDetailHerbActivity activity) {
        // Must run after loadDrug has set drugInfo, or it adds nothing.
        activity.addOtherSections();
    }
    
    public static void loadDrug(RefDrugDetailHerbActivity activity, Integer drugId) {
        // Runs the monograph lookup; the lookup uses the drugId field, so setDrugId has to be
        // called before this.
        activity.loadDrug(drugId);
    }
    
    public static Handler getHandler(RefDrugDetailHerbActivity activity) {
        return activity.handler;
    }
    
    public static void renderBaseItems(RefDrugDetailHerbActivity activity) {
        // Must come before renderOtherItems, because renderBaseItems is where both containers are
        // looked up.
        activity.renderBaseItems();
    }
    
    public static void renderOtherItems(RefDrugDetailHerbActivity activity) {
        activity.renderOtherItems();
    }
    
    public static void setupHeaderButtons(RefDrugDetailHerbActivity activity) {
        activity.setupHeaderButtons();
    }
    
    public static HerbDetailInfo getDrugInfo(RefDrugDetailHerbActivity activity) {
        return activity.drugInfo;
    }
    
    public static ProgressDialog getProgressDialog(RefDrugDetailHerbActivity activity) {
        return activity.progressDialog;
    }
    
    public static boolean isExpanded(RefDrugDetailHerbActivity activity) {
        return activity.expanded;
    }
    
    public static TextView getOtherTitleView(RefDrugDetailHerbActivity activity) {
        return activity.otherTitleView;
    }
    
    public static void toggleExpanded(RefDrugDetailHerbActivity activity) {
        activity.toggleExpanded();
    }
    
    public static Context getContext(RefDrugDetailHerbActivity activity) {
        return activity.context;
    }
    
    public static DrugRepository getDbHelper(RefDrugDetailHerbActivity activity) {
        return activity.dbHelper;
    }
    
    /***********************************************************************
     * 定义类的方法
     ***********************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // 调用父类方法
        super.onCreate(savedInstanceState);
        
        // 设置内容
        setContentView(AppResources.Layout.tool_ref_drug_detail_herb);
        
        // 获取上下文
        context = this;
        
        // If opening the repository throws, a toast is shown and nothing is loaded.
        try {
            
            // 打开本地药品查询句柄
            dbHelper = new DrugRepository(this);
            
        } catch (Exception e) {
            
            // 显示提示信息
            this.showToast(AppResources.string.msg_load_user_db_error);
            // Returning here skips the loading dialog and the loader thread, so no data is loaded
            // and dbHelper stays null.
            return;
        }
        
        // 显示进度提示框
        progressDialog = HtmlUtil.showLoadingDialog(context);
        
        // 开启新线程查询数据
        new Thread(new HerbDetailLoader(this)).start();
    }
    
    /***********************************************************************
     * 初始化基本信息
     ***********************************************************************/
    private void renderBaseItems() {
        
        // 定义变量
        DetailItem item;
    
        // 获取当前网络是否WIFI
        boolean flag = 1 == AppApplication.getNetworkType(this);
    
        // 内容容器
        baseContainer = (LinearLayout) findViewById(AppResources.Id.ll_drug_detail_base_container);
        // The other-info container is also resolved here, which makes this method a precondition
        // for renderOtherItems, addListSection and toggleExpanded.
        otherContainer = (LinearLayout) findViewById(AppResources.Id.ll_drug_detail_other_container);
    
        // 容器条目
        RelativeLayout relLayout;
    
        // WebView组件
        WebView contentWebView;
    
        // TextView控件
        TextView titleView;
    
        // 获取布局管理器
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Rows are inflated and appended in list order, so the order of addBaseItem calls in
        // loadDrug decides the display order; an empty list leaves the section blank.
        for (Object baseItem : baseItems) {
            
            // 获取列表项单元
            item = (DetailItem) baseItem;
            
            // 获取内容容器
            relLayout = (RelativeLayout) inflater.inflate(AppResources.Layout.tool_ref_drug_detail_content_item, null);
            
            // 初始化组件
            titleView = (TextView) relLayout.findViewById(AppResources.Id.tv_drug_detail_item_title);
            // The visible flag is not checked here, so every base row is shown.
            contentWebView = (WebView) relLayout.findViewById(AppResources.Id.wv_drug_detail_item_content);
            
            // 设置标题名称
            titleView.setText(item.title);
            
            // Only the generic-name row is wrapped in a div coloured from a resource string, and
            // the wrapped HTML replaces item.content in the list itself.
            if ("通用名称".equals(item.title)) {
                item.content = "<div style='color: " + this.getResources().getString(
                    AppResources.string.tool_ref_tv_color_darkorange) + "'>" + item.content + "</div>";
            }
            
            // 设置内容
            contentWebView.loadDataWithBaseURL(null, HtmlUtil.formatContent(item.content.toString(), flag), contentType,
                encoding, null);
            
            // 添加当前条目到基础信息区
            baseContainer.addView(relLayout);
        }
    }
    
    /**
     * 初始化其他说明书信息
     */
    private void renderOtherItems() {
    
        // 没有其他信息，不显示Header
        if (otherItems == null || otherItems.isEmpty()) {
        
            // Returning here keeps both section headers hidden and also skips the related-leaflet
            // query below.
            return;
        }
    
        // 获取当前网络是否WIFI
        boolean flag = 1 == AppApplication.getNetworkType(this);
        
        // 获取TextView控件
        baseTitleView = (TextView) findViewById(AppResources.Id.tv_drug_detail_base_title);
        // The base header is shown only when there is other info, so a drug with base rows alone
        // gets no headers at all.
        baseTitleView.setVisibility(View.VISIBLE);
        otherTitleView = (TextView) findViewById(AppResources.Id.tv_drug_detail_other_title);
        otherTitleView.setVisibility(View.VISIBLE);
        // A tap on the other-info header is handled by HerbFoldClickListener, which can reach
        // toggleExpanded through its static wrapper.
        otherTitleView.setOnClickListener(new HerbFoldClickListener(this));
        
        // 容器条目
        RelativeLayout relLayout;
        
        // WebView组件
        WebView contentWebView;
        
        // TextView控件
        TextView titleView;
        
        // 获取布局管理器
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        
        // 显示其他信息
        for (Object otherItem : otherItems) {
            
            // 获取列表项单元
            DetailItem item = (DetailItem) otherItem;
        
            // 获取内容容器
            relLayout = (RelativeLayout) inflater.inflate(AppResources.Layout.tool_ref_drug_detail_content_item, null);
        
            // 初始化组件
            titleView = (TextView) relLayout.findViewById(AppResources.Id.tv_drug_detail_item_title);
            // Each row is inflated from the same item layout as the base rows, so toggleExpanded
            // can find its WebView by the same id.
            contentWebView = (WebView) relLayout.findViewById(AppResources.Id.wv_drug_detail_item_content);
        
            // 设置标题名称
            titleView.setText(item.title);
            
            // 设置内容
            contentWebView.loadDataWithBaseURL(null, HtmlUtil.formatContent(item.content.toString(), flag), contentType,
                encoding, null);
            
            // Every other item is added with visible false, so each WebView starts GONE until the
            // user taps its title or the section header.
            contentWebView.setVisibility(item.visible ? View.VISIBLE : View.GONE);
            // Each title gets its own listener bound to its own WebView, so opening one row leaves
            // the others as they are.
            titleView.setOnClickListener(new HerbWebViewToggleListener(this, contentWebView));
            
            // 添加当前条目到其他信息区
            otherContainer.addView(relLayout);
        }
        
        // 查询同名药品
        List pairs = dbHelper.searchHerbDetails(drugInfo.id, drugId);
        // drugInfo cannot be null here: addOtherSections adds nothing when it is null, so the
        // early return above already covers that case.
        if (!CheckUtils.isEmpty3(pairs)) {
            
            // Only a non-empty result adds the section; addListSection checks again and returns on
            // an empty list.
            addListSection("其他企业说明书", pairs);
        }
    }
    
    /**
     * 用于展示药品列表信息
     * @param title 标题
     * @param items 列表项
     */
    private void addListSection(String title, List items) {
        
        if (CheckUtils.isEmpty3(items)) {
            
            // The empty check is repeated so that callers other than renderOtherItems also add
            // nothing for an empty list.
            return;
        }
        
        // WebView组件
        WebView contentWebView;
        
        // 容器条目
        RelativeLayout relLayout;
        
        // 获取布局管理器
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // 获取内容容器
        relLayout = (RelativeLayout) inflater.inflate(AppResources.Layout.tool_ref_drug_detail_content_item, null);
        
        // 初始化组件
        TextView titleView = (TextView) relLayout.findViewById(AppResources.Id.tv_drug_detail_item_title);
        
        // 设置标题
        titleView.setText(title);
        
        // 移除原始WebView
        contentWebView = (WebView) relLayout.findViewById(AppResources.Id.wv_drug_detail_item_content);
        // The WebView is removed so this row holds only the title and link labels; toggleExpanded
        // then finds no WebView in this row and leaves it alone.
        relLayout.removeView(contentWebView);
        
        // 添加条目
        LinearLayout container = (LinearLayout) relLayout.findViewById(AppResources.Id.ll_drug_detail_item_container);
        // Label ids count up from the title's id. For example, a title id of 100 gives labels 101,
        // 102 and so on, one per item.
        int lastId = titleView.getId();
        TextView itemView;
        HerbDetailInfo drugInfo;
        String contentName;
        SpannableString contentLink;
        for (int i = 0; i < items.size(); i++) {
            
            // Each element must be a HerbDetailInfo whose relation carries the title to display;
            // any other element type fails the cast.
            drugInfo = (HerbDetailInfo) items.get(i);
            contentName = drugInfo.relation.title;
            // The span covers the whole name, from 0 to its length, so a tap anywhere on the label
            // reaches HerbRelationSpan with that item.
            contentLink = new SpannableString(contentName);
            
            // 设置颜色及点击事件
            contentLink.setSpan(new HerbRelationSpan(this, drugInfo), 0, contentName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // 创建新标签
            itemView = new TextView(this);
            itemView.setId(++lastId);
            itemView.setPadding(4, 4, 4, 4);
            itemView.setText(contentLink);
            // LinkMovementMethod is what passes taps on the label to its clickable span; without
            // it the span would never receive the click.
            itemView.setMovementMethod(LinkMovementMethod.getInstance());
            
            // 添加到主容器
            container.addView(itemView);
            
            // 记录最新标签ID
            lastId = itemView.getId();
        }
        
        // 绑定事件
        titleView.setOnClickListener(new HerbLayoutToggleListener(this, container));
        
        // 添加当前条目到其他信息区
        otherContainer.addView(relLayout);
    }
    
    /**
     * 反转其他信息内容展示
     */
    private void toggleExpanded() {
        
        // 定义变量
        RelativeLayout itemView;
        
        // One shared flag drives every row. If the user has opened only row 2 and the flag goes
        // from false to true, all rows are shown; the next call hides all of them, row 2 included.
        expanded = !expanded;
        
        // 初始化控件可见性
        int childCount = otherContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            
            // 获取条目
            itemView = (RelativeLayout) otherContainer.getChildAt(i);
            
            // 获取WebView控件
            View itemChildView = itemView.findViewById(AppResources.Id.wv_drug_detail_item_content);
            // Rows whose WebView was removed return null here and fail the instanceof test, so the
            // related-leaflet row is skipped.
            if (itemChildView instanceof WebView) {
                
                if (expanded) {
                    
                    itemChildView.setVisibility(View.VISIBLE);
                    
                } else {
                    
                    itemChildView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * 初始化头部按钮
     */
    private void setupHeaderButtons() {
        
        // 初始化返回按钮
        Button backButton = (Button) findViewById(AppResources.Id.btn_header_left);
        backButton.setBackgroundResource(AppResources.DrawableRes.palm_app_header_btn_back_sel);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new HerbBackClickListener(this));
        
        // 初始化收藏按钮
        Button historyButton = (Button) findViewById(AppResources.Id.btn_header_right);
        historyButton.setVisibility(View.VISIBLE);
        // The favourite record is keyed by drugId with dataType 2; the same instance is checked
        // now and passed to the click listener.
        final FavoriteDrug record = new FavoriteDrug();
        record.relationId = drugId;
        record.dataType = 2;
        // The label reflects whether the repository already holds this record: "取消收藏" if it does,
        // "收藏" if it does not.
        if (dbHelper.isHistoryRecorded(record)) {
            
            historyButton.setText("取消收藏");
            
        } else {
            
            historyButton.setText("收藏");
        }
        
        // The listener receives the button as well as the record, so it can change the label after
        // its own action.
        historyButton.setOnClickListener(new HerbCollectClickListener(this, record, historyButton));
    }
    
    /**
     * 初始化数据
     * @param drugId ID
     */
    private void loadDrug(Integer drugId) {
        
        // 查询药品信息
        drugInfo = dbHelper.getMonograph(this.drugId);
        
        // If the repository returns null, both item lists stay empty and nothing is added by this
        // method or by addOtherSections.
        if (drugInfo != null) {
            
            // 通用名称
            if (!CheckUtils.isEmpty2(drugInfo.genericName)) {
                
                addBaseItem(baseItems, "通用名称", drugInfo.genericName, true);
            }
            
            // 商品名称
            if (!CheckUtils.isEmpty3(drugInfo.tradeName)) {
                
                // Trade name text example: name "Foo" with phonetic "Bar" gives "Foo(Bar)". When
                // the name fails the emptiness check, the phonetic is appended without brackets.
                String content = drugInfo.tradeName.name;
                
                // 处理后缀
                if (!CheckUtils.isEmpty2(drugInfo.tradeName.phonetic)) {
                    
                    if (!CheckUtils.isEmpty2(drugInfo.tradeName.name)) {
                        
                        content += "(" + drugInfo.tradeName.phonetic + ")";
                        
                    } else {
                        
                        content += drugInfo.tradeName.phonetic;
                    }
                }
                
                // 处理子名称
                if (drugInfo.tradeSubName != null) {
                    
                    // A sub-name goes on a new line and follows the same bracket rule as the main
                    // name, for example "Foo(Bar)\nSub(X)".
                    content += "\n" + drugInfo.tradeSubName.name;
                    
                    // 处理后缀
                    if (!CheckUtils.isEmpty2(drugInfo.tradeSubName.content)) {
                        
                        if (!CheckUtils.isEmpty2(drugInfo.tradeSubName.name)) {
                            
                            content += "(" + drugInfo.tradeSubName.content + ")";
                            
                        } else {
                            
                            content += drugInfo.tradeSubName.content;
                        }
                    }
                }
                
                // All base items are added with visible true, though renderBaseItems does not read
                // that flag.
                addBaseItem(baseItems, "商品名称", content, true);
            }
            
            // 警示语
            if (!CheckUtils.isEmpty2(drugInfo.warning)) {
                
                addBaseItem(baseItems, "警示语", drugInfo.warning, true);
            }
            
            // 成分
            if (!CheckUtils.isEmpty2(drugInfo.ingredient)) {
                
                addBaseItem(baseItems, "成分", drugInfo.ingredient, true);
            }
            
            // 性状
            if (!CheckUtils.isEmpty2(drugInfo.nature)) {
                
                addBaseItem(baseItems, "性状", drugInfo.nature, true);
            }
            
            // 作用类别
            if (!CheckUtils.isEmpty2(drugInfo.category)) {
                
                addBaseItem(baseItems, "作用类别", drugInfo.category, true);
            }
            
            // 功能主治
            if (!CheckUtils.isEmpty2(drugInfo.indication)) {
                
                addBaseItem(baseItems, "功能主治", drugInfo.indication, true);
            }
            
            // 适应症
            if (!CheckUtils.isEmpty2(drugInfo.adaptation)) {
                
                addBaseItem(baseItems, "适应症", drugInfo.adaptation, true);
            }
            
            // 规格
            if (!CheckUtils.isEmpty2(drugInfo.specification)) {
                
                addBaseItem(baseItems, "规格", drugInfo.specification, true);
            }
            
            // 用法用量
            if (!CheckUtils.isEmpty2(drugInfo.usage)) {
                
                addBaseItem(baseItems, "用法用量", drugInfo.usage, true);
            }
        }
    }
    
    /**
     * 添加稍多的说明书条目
     */
    private void addOtherSections() {
    
        if (drugInfo != null) {
            
            // 不良反应
            if (!CheckUtils.isEmpty2(drugInfo.adverseReaction)) {
                
                // Other items are added with visible false, which matches the expanded field's
                // starting value of false.
                addOtherItem("不良反应", drugInfo.adverseReaction, false);
            }
            
            // 禁忌
            if (!CheckUtils.isEmpty2(drugInfo.contraindication)) {
                
                addOtherItem("禁忌", drugInfo.contraindication, false);
            }
            
            // 注意事项
            if (!CheckUtils.isEmpty2(drugInfo.precaution)) {
                
                addOtherItem("注意事项", drugInfo.precaution, false);
            }
            
            // 孕妇及哺乳期妇女用药
            if (!CheckUtils.isEmpty2(drugInfo.pregnancyUse)) {
                
                addOtherItem("孕妇及哺乳期妇女用药", drugInfo.pregnancyUse, false);
            }
            
            // 儿童用药
            if (!CheckUtils.isEmpty2(drugInfo.pediatricUse)) {
                
                addOtherItem("儿童用药", drugInfo.pediatricUse, false);
            }
            
            // 老年患者用药
            if (!CheckUtils.isEmpty2(drugInfo.geriatricUse)) {
                
                addOtherItem("老年患者用药", drugInfo.geriatricUse, false);
            }
            
            // 药物相互作用
            if (!CheckUtils.isEmpty2(drugInfo.interaction)) {
                
                addOtherItem("药物相互作用", drugInfo.interaction, false);
            }
            
            // 药物过量
            if (!CheckUtils.isEmpty2(drugInfo.overdose)) {
                
                addOtherItem("药物过量", drugInfo.overdose, false);
            }
            
            // 临床试验
            if (!CheckUtils.isEmpty2(drugInfo.clinicalTrial)) {
                
                addOtherItem("临床试验", drugInfo.clinicalTrial, false);
            }
            
            // 药理作用
            if (!CheckUtils.isEmpty2(drugInfo.pharmacology)) {
                
                // The heading depends on an exact "Rx" match on drugType: "药理毒理" when it matches,
                // "药理作用" for any other value, including null.
                if ("Rx".equals(drugInfo.drugType)) {
                    
                    // 处方药
                    addOtherItem("药理毒理", drugInfo.pharmacology, false);
                    
                } else {
                    
                    // 非处方药
                    addOtherItem("药理作用", drugInfo.pharmacology, false);
                }
            }
            
            // 药代动力学
            if (!CheckUtils.isEmpty2(drugInfo.pharmacokinetics)) {
                
                addOtherItem("药代动力学", drugInfo.pharmacokinetics, false);
            }
            
            // 贮藏
            if (!CheckUtils.isEmpty2(drugInfo.storage)) {
                
                addOtherItem("贮藏", drugInfo.storage, false);
            }
            
            // 包装
            if (!CheckUtils.isEmpty2(drugInfo.packaging)) {
                
                addOtherItem("包装", drugInfo.packaging, false);
            }
            
            // 有效期
            if (!CheckUtils.isEmpty2(drugInfo.validity)) {
                
                addOtherItem("有效期", drugInfo.validity, false);
            }
            
            // 批准文号
            if (!CheckUtils.isEmpty2(drugInfo.approvalNumber)) {
                
                addOtherItem("批准文号", drugInfo.approvalNumber, false);
            }
            
            // 进口注册证号
            if (!CheckUtils.isEmpty2(drugInfo.importRegistrationNumber)) {
                
                addOtherItem("进口注册证号", drugInfo.importRegistrationNumber, false);
            }
            
            // 进口许可证号
            if (!CheckUtils.isEmpty2(drugInfo.importLicenseNumber)) {
                
                addOtherItem("进口许可证号", drugInfo.importLicenseNumber, false);
            }
            
            // 执行标准
            if (!CheckUtils.isEmpty2(drugInfo.executiveStandard)) {
                
                addOtherItem("执行标准", drugInfo.executiveStandard, false);
            }
            
            // 核准日期
            if (!CheckUtils.isEmpty2(drugInfo.approvalDate)) {
                
                addOtherItem("核准日期", drugInfo.approvalDate, false);
            }
            
            // 修订日期
            if (!CheckUtils.isEmpty2(drugInfo.revisionDate)) {
                
                addOtherItem("修订日期", drugInfo.revisionDate, false);
            }
            
            // 生产企业
            if (!CheckUtils.isEmpty3(drugInfo.manufacturerId)) {
                
                // The manufacturer row comes from a second repository lookup by id; if that
                // returns null, no row is added even when drugInfo.manufacturer has text.
                DrugLinkInfo linkInfo = dbHelper.getCorporation(drugInfo.manufacturerId);
                if (linkInfo != null) {
                    
                    // The corporation's title is preferred and its content is used as a fallback.
                    String content = !CheckUtils.isEmpty2(linkInfo.title) ? linkInfo.title : linkInfo.content;
                    
                    // Extra manufacturer text goes on a second line, for example "X" and "Y" give
                    // "X\nY".
                    content = !CheckUtils.isEmpty2(drugInfo.manufacturer) ? content + "\n" + drugInfo.manufacturer
                        : content;
                    
                    addOtherItem("生产企业", content, false);
                }
            }
        }
    }
    
    /**
     * 添加说明书条目（基本信息）
     * @param list 列表
     * @param title 标题
     * @param content 内容
     * @param visible 可见
     */
    private void addBaseItem(List list, String title, String content, boolean visible) {
        
        // Unlike addOtherItem, this method takes its target list as a parameter; it appends
        // without checking for duplicates.
        DetailItem item = new DetailItem();
        item.title = title;
        item.content = content;
        item.visible = visible;
        
        list.add(item);
    }
    
    /**
     * 添加说明书条目（其他信息）
     * @param title 标题
     * @param content 内容
     * @param visible 可见
     */
    private void addOtherItem(String title, Object content, boolean visible) {
        
        // Always appends to otherItems, and it accepts any Object as content because rendering
        // uses toString().
        DetailItem item = new DetailItem();
        item.title = title;
        item.content = content;
        item.visible = visible;
        
        otherItems.add(item);
    }
}
