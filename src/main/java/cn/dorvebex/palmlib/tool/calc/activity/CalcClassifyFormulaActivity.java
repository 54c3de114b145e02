/*
 * Shows the formulas under one category, chosen by the id and display name passed in the launching
 * intent. onCreate builds the data manager first, then initViews loads the children list and binds
 * it to the ListView through FormulaAdapter and sets up the header, and initListeners attaches the
 * back and item-click handlers. The list built at load time is what the static getFormulaList
 * hands out.
 */
package cn.dorvebex.palmlib.tool.calc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.DicDataManager;
import unnamed.FormulaAdapter;
import unnamed.FormulaBackListener;
import unnamed.FormulaItemClickListener;

/**
 * 子分类查询计算页
 */
public class CalcClassifyFormulaActivity extends BaseCalcActivity {

	private List formulaList;
	private DicDataManager classifyDao;
	
	private ListView classifyListView;
	private FormulaAdapter formulaAdapter;
	private ImageView headerLeftImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.tool_calcu_classify_formula);
		classifyDao = new DicDataManager(this);
		initViews();
		// Must run after initViews, since both listeners attach to views that initViews looks up.
		initListeners();
	}

	private void initViews() {
		Intent intent = getIntent();
		Integer child = intent.getIntExtra("CLASSIFY_ID", 0);
		// An intent without CLASSIFY_ID reads as 0; an empty list is shown and the data manager is
		// not queried.
		if(child == 0){
			formulaList = new ArrayList();
		}else{
			formulaList = classifyDao.listChildren(child);
		}
		classifyListView = (ListView)findViewById(AppResources.ViewIds.lv_classify_formula);
		formulaAdapter = new FormulaAdapter(this, formulaList);
		classifyListView.setAdapter(formulaAdapter);
		
		headerLeftImage = (ImageView)findViewById(AppResources.ViewIds.app_header_iv_left);
		headerLeftImage.setImageResource(AppResources.DrawableIds.tool_calcu_header_back_sel);
        headerLeftImage.setVisibility(View.VISIBLE);
		setHeaderTitle(AppResources.ViewIds.tv_header_title, intent.getStringExtra("CLASSIFY_NAME_CN"));
	}

	private void initListeners() {
		headerLeftImage.setOnClickListener(new FormulaBackListener(this));
		classifyListView.setOnItemClickListener(new FormulaItemClickListener(this));
	}
	
	/**
	 * Returns the same list instance the adapter was built with, so positions in it match the rows
	 * on screen.
	 */
	public static List getFormulaList(CalcClassifyFormulaActivity activity){
		return activity.formulaList;
	}
}
