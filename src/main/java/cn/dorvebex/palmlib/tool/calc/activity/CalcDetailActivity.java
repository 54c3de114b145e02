/*
 * Shows one formula calculator, picked by the class name in the launching intent. initViews
 * records the formula's names, asks HistoryManager whether it is already collected, sets the
 * header and back/collect icons, and loads the calculator fragment by reflection into the content
 * frame. Fragments that offer option lists call back through onItemSelected, which swaps in a
 * CalcuSelPopFragment over the same frame. onSelectionComplete passes the chosen flags back to the
 * detail fragment and puts it back. While that popup is open, selPopFragment is non-null and back
 * is refused. Static accessors give other classes holding the activity access to its private state
 * and to the toast and collect-icon helpers.
 */
package cn.dorvebex.palmlib.tool.calc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvebex.palmlib.tool.calc.fragment.formula.CALCU_NONE;
import cn.dorvebex.palmlib.tool.calc.fragment.formula.CalcuBaseFragment;
import cn.dorvebex.palmlib.tool.calc.fragment.formula.CalcuSelBaseFragment;
import cn.dorvebex.palmlib.tool.calc.fragment.formula.CalcuSelPopFragment;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.CollectClickListener;
import unnamed.CollectedFormula;
import unnamed.DetailBackListener;
import unnamed.HistoryManager;
import unnamed.TextFormatter;

public class CalcDetailActivity extends BaseCalcFragmentActivity implements
		CalcuSelBaseFragment.OnItemSelectedListener, CalcuSelPopFragment.OnCalcuSelPopFragmentListener {
	
	private ImageView headerLeftImage;
	private ImageView headerRightImage;

	private CalcuBaseFragment detailFragment;
	private CalcuSelPopFragment selPopFragment;
	private CollectedFormula formula;
	
	private HistoryManager formulaDao;
	/**
	 * Mirrors whether this formula is collected; updateCollectIcon reads it, and setCollected
	 * changes it.
	 */
	private boolean collected = false; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.tool_calcu_formula_detail);
		formulaDao = new HistoryManager(this);
		
		initViews();
		initListeners();
	}

	private void initViews() {
		formula = new CollectedFormula();
		Intent intent = getIntent();
		formula.setName_cn(intent.getStringExtra("FORMULA_NAME_CN"));
		formula.setName_en(intent.getStringExtra("FORMULA_NAME_EN"));
		formula.setClass_name(intent.getStringExtra("FORMULA_CLASS_NAME"));

		// Collection state is keyed by the formula's class name, not its display name.
		collected = formulaDao.contains(formula.getClass_name());

		headerLeftImage = (ImageView) findViewById(AppResources.ViewIds.app_header_iv_left);
		headerLeftImage.setImageResource(AppResources.DrawableIds.tool_calcu_header_back_sel);
        headerLeftImage.setVisibility(View.VISIBLE);

		headerRightImage = (ImageView) findViewById(AppResources.ViewIds.app_header_iv_right);
        headerRightImage.setVisibility(View.VISIBLE);
		
		// Must follow the lookup of headerRightImage above, since it sets that view's image.
		updateCollectIcon();
		
		TextView tvTitle = (TextView) findViewById(AppResources.ViewIds.app_header_tv_title);
		tvTitle.setText(TextFormatter.format(formula.getName_cn()));
		tvTitle.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		// A marquee ellipsis scrolls only while the TextView is selected, so this keeps the long
		// title moving.
		tvTitle.setSelected(true);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Never null: createFragment falls back to CALCU_NONE when the class cannot be loaded.
		detailFragment = createFragment(formula.getClass_name());

		ft.replace(AppResources.ViewIds.formula_detail_fl_content, detailFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}

	private void initListeners() {
		headerLeftImage.setOnClickListener(new DetailBackListener(this));
		headerRightImage.setOnClickListener(new CollectClickListener(this));
	}

	private void showToast(int id) {
		Toast.makeText(getBaseContext(), id, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(CalcDetailActivity activity, int id) {
		activity.showToast(id);
	}

	private void updateCollectIcon() {
		if (collected) {
			headerRightImage.setImageResource(AppResources.DrawableIds.tool_calcu_header_cancel_collection_sel);
		} else {
			headerRightImage.setImageResource(AppResources.DrawableIds.tool_calcu_header_collection_sel);
		}
	}

	/**
	 * Call after changing the collected flag so the header icon matches it.
	 */
	public static void refreshCollectIcon(CalcDetailActivity activity) {
		activity.updateCollectIcon();
	}
	
	public static CollectedFormula getFormula(CalcDetailActivity activity){
		return activity.formula;
	}
	
	public static HistoryManager getFormulaDao(CalcDetailActivity activity){
		return activity.formulaDao;
	}

	public static boolean isCollected(CalcDetailActivity activity){
		return activity.collected;
	}
	
	/**
	 * Only updates the in-memory flag and returns the value passed in; call refreshCollectIcon to
	 * update the icon.
	 */
	public static boolean setCollected(CalcDetailActivity activity, boolean collected){
		activity.collected = collected;
		return collected;
	}
	
	/**
	 * Builds the fully qualified name by appending the class name to
	 * AppConfig.formulaPackagePrefix and instantiates it through its no-argument constructor. A
	 * missing class, a failed instantiation or a denied constructor is logged and answered with a
	 * CALCU_NONE fragment built from the current formula; the formula field must therefore be set
	 * first.
	 */
	private CalcuBaseFragment createFragment(String className) {
		CalcuBaseFragment fragment = null;
		String classPath = AppConfig.formulaPackagePrefix + className;

		try {
			fragment = (CalcuBaseFragment) Class.forName(classPath).newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			fragment = null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			fragment = null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			fragment = null;
		}

		if (fragment == null) {
			return CALCU_NONE.newInstance(formula);
		}

		return fragment;
	}

	@Override
	public void onBackPressed() {
		// A non-null selPopFragment means an option list is open; back is refused until
		// onSelectionComplete clears it.
		if (selPopFragment != null) {
			showToast(AppResources.string.calcu_sel_pop_unfinished);
		} else {
			// The soft keyboard is hidden before finishing, using the header view's window token.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			AppUtils.hideKeyboard(imm, headerLeftImage);
			finish();
		}
	}
	
	@Override
	public void onItemSelected(ArrayList availableOptions, int type) {
		// Replaces the detail fragment in the same container without a back stack entry; the
		// detail instance stays in detailFragment so it can be put back.
		selPopFragment = new CalcuSelPopFragment(availableOptions, type);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(AppResources.ViewIds.formula_detail_fl_content, selPopFragment);
		ft.commit();
	}

	@Override
	public void onSelectionComplete(int[] selectedFlags) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Assumes the current calculator is a CalcuSelBaseFragment, the only type that drives this
		// callback; any other type would throw ClassCastException here.
		CalcuSelBaseFragment fragment = (CalcuSelBaseFragment) detailFragment;
		fragment.setSelected(selectedFlags);
		ft.replace(AppResources.ViewIds.formula_detail_fl_content, detailFragment);
		ft.commit();
		// Cleared last so back navigation works again once the detail fragment is back.
		selPopFragment = null;
	}
}
