/*
 * Lists one level of the drug category tree and drills down when an entry is tapped. onCreate
 * opens DrugRepository, then initData synchronously loads the children of the tree code passed in
 * the intent and binds them to the list. The code is null when the intent has no extras.
 * setupViews then hooks item clicks and the back button. Each entry's content holds its tree code,
 * which is passed on with the entry's title either to the drug list screen or to a new instance of
 * this screen, chosen by the code's shape and a child count.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import unnamed.AppResources;
import unnamed.CategoryAdapter;
import unnamed.CategoryIndexFinishListener;
import unnamed.DrugRepository;
import unnamed.DrugTextInfo;

/**
 * 药物分类索引列表
 */
public class RefCategoryIndexActivity extends BaseRefActivity implements AdapterView.OnItemClickListener {

	private Context context;
	private String categoryTreeCode;
	private List categories;
	private ListView listView;
	private CategoryAdapter adapter;
	
	private DrugRepository db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppResources.LayoutIds.tool_ref_category_index);
		context = this;
		
		// 数据库初始化
		try {
			db = new DrugRepository(this);
		} catch (Exception e) {
			showToast(AppResources.string.msg_load_user_db_error);
		}
		
		initData();
		// setupViews comes after initData because it uses the listView that initData looks up.
		setupViews();
    }
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		DrugTextInfo drug = (DrugTextInfo)categories.get(position);
		String newTreeCode = drug.content;
		Bundle bundle = new Bundle();
		bundle.putString("drugCategoryTreeCode", newTreeCode);
		bundle.putString("drugCategoryName", drug.title);
		Intent intent = null;
		
		//分类码达到最深层级时直接显示药物列表；
		//否则没有子分类时显示药物列表，有子分类时继续显示分类
		boolean isCategoryKey = false;

		// An H code of length 5 or more, or a Z code of length 9 or more, goes straight to the
		// drug list without a query. For example, "H1234" does, while "H123" falls through to the
		// countCategoryTree check.
		if(newTreeCode.startsWith("H") && newTreeCode.length() >= 5){
			isCategoryKey = true;
		} else if (newTreeCode.startsWith("Z") && newTreeCode.length() >= 9) {
			isCategoryKey = true;
		}
		
		if(isCategoryKey) {
			intent = new Intent(context, RefCategoryDrugListActivity.class);
			intent.putExtras(bundle);
		} else {
			// Other codes open another index level only when countCategoryTree returns nonzero. A
			// count of 0 opens the drug list.
			long count = db.countCategoryTree(newTreeCode);
			if (count == 0L){
				intent = new Intent(context, RefCategoryDrugListActivity.class);
				intent.putExtras(bundle);
			} else {
				intent = new Intent(context, RefCategoryIndexActivity.class);
				intent.putExtras(bundle);
			}
		}
		startActivity(intent);
	}
	
	private void initData() {
		String headerTitle = getString(AppResources.string.tool_ref_tv_header_category);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			categoryTreeCode = extras.getString("drugCategoryTreeCode");	
			// When extras are present, the header uses the passed category name in place of the
			// default string resource.
			headerTitle = extras.getString("drugCategoryName");
		}
		
		categories = db.getCategoryTree(categoryTreeCode);
		adapter = new CategoryAdapter(context, categories);
		listView = (ListView)findViewById(AppResources.ViewIds.lv_category);
		listView.setAdapter(adapter);
		setHeaderTitle(AppResources.ViewIds.tv_header_title, headerTitle);
	}
	
	private void setupViews() {
		listView.setOnItemClickListener(this);
		
		Button btnBack = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		btnBack.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new CategoryIndexFinishListener(this));
	}
}
