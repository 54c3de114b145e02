/*
 * Shows the drugs of one category and opens a drug's detail screen when one is tapped. onCreate
 * opens DrugRepository and calls initData, which reads the category tree code and name from the
 * intent, shows a loading dialog and starts DrugListLoader. The loader queries the repository in
 * doInBackground, and showResults then binds the adapter, calls setupViews to wire the back button
 * and item clicks, and dismisses the dialog. drugs, listView and adapter are only assigned once
 * loading has finished, so item clicks are not hooked up before that point.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.CategoryDrugListFinishListener;
import unnamed.DrugCollectionAdapter;
import unnamed.DrugInfo;
import unnamed.DrugRepository;
import unnamed.HtmlUtil;

/**
 * 分类下的药物列表
 */
public class RefCategoryDrugListActivity extends BaseRefActivity implements AdapterView.OnItemClickListener {

	private Context context;
	private String categoryTreeCode;
	private List drugs;
	private ListView listView;
	private DrugCollectionAdapter adapter;
	private ProgressDialog progressDialog = null;
	
	private DrugRepository db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppResources.LayoutIds.tool_ref_category_drug_list);
		context = this;
		
		// 数据库初始化
		try {
			db = new DrugRepository(this);
		} catch (Exception e) {
			showToast(AppResources.string.msg_load_user_db_error);
		}
		
		initData();
    }
	
	private void initData() {
		String headerTitle = "药物列表";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			categoryTreeCode = extras.getString("drugCategoryTreeCode");	
			// With no extras the header keeps the plain label and categoryTreeCode stays null, and
			// that null is what findByCategory receives.
			headerTitle = "药物列表" + "_" + extras.getString("drugCategoryName");
		}
		
		progressDialog = HtmlUtil.showLoadingDialog(context);
		DrugListLoader drugListLoader = new DrugListLoader();
		drugListLoader.execute();
		
		setHeaderTitle(AppResources.ViewIds.tv_header_title, headerTitle);
	}
	
	private void setupViews() {
		Button btnBack = (Button) findViewById(AppResources.ViewIds.btn_header_left);
		btnBack.setBackgroundResource(AppResources.DrawableIds.palm_app_header_btn_back_sel);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new CategoryDrugListFinishListener(this));

		// listView is only assigned in showResults, so setupViews has to run after it and not from
		// onCreate.
		listView.setOnItemClickListener(this);
	}
	

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		DrugInfo drug = (DrugInfo)drugs.get(position);
		Integer relationID = drug.relationId;
		Intent intent;
		Bundle bundle = new Bundle();
		bundle.putInt("relationID", relationID);
		// Relation ids below 1200000 open the chem detail screen and all others open the herb
		// screen; for example, 1199999 goes to chem and 1200000 to herb. Both screens receive the
		// id under the relationID key.
		if(relationID.intValue() < 1200000) {
			intent = new Intent(context, RefDrugDetailChemActivity.class);
			intent.putExtras(bundle);
		} else {
			intent = new Intent(context, RefDrugDetailHerbActivity.class);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	class DrugListLoader extends AsyncTask{

		@Override
		protected Object doInBackground(Object[] objects) {
			return queryDrugs((Object[])objects);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResults((List)result);
		}
		
		/**
		 * When the query throws, it is run once more; if that throws too, null is returned.
		 */
		protected List queryDrugs(Object[] args) {
			List drugList = null;
			try {
				drugList = db.findByCategory(categoryTreeCode);
			} catch (Exception e) {
				if(!isCancelled()){
					try {
						drugList = db.findByCategory(categoryTreeCode);
					} catch (Exception retryEx) {
						retryEx.printStackTrace();
					}
				}
			}
			return drugList;
		}
		
		protected void showResults(List drugList) {
			// A null or empty result becomes a fresh empty list, so the adapter and onItemClick
			// always work with a non-null drugs list.
			if(drugList == null || drugList.isEmpty()) {
				drugs = new ArrayList();
			} else {
				drugs = drugList;
			}
			
			adapter = new DrugCollectionAdapter(context, drugs);
			listView = (ListView)findViewById(AppResources.ViewIds.lv_category_drug_list);
			listView.setAdapter(adapter);
			setupViews();
			progressDialog.dismiss();
		}
	}
}
