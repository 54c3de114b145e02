/*
 * Home screen of the calculator with three tabs, formulas, categories and favorites, each backed
 * by a fragment. A RadioGroup of three buttons serves as the visible tab bar: checking a button
 * calls onCheckedChanged, which sets the TabHost's current tab at the same index. TabManager
 * listens for tab changes and swaps fragments in realtabcontent, creating each fragment lazily on
 * first use and afterwards only detaching and reattaching it. The TabHost's own tab content is a
 * blank placeholder view. The current tab tag is saved in onSaveInstanceState and restored in
 * onCreate. Back on the first key press finishes the activity directly.
 */
package cn.dorvebex.palmlib.tool.calc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabClassifyFragment;
import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabCollectionFragment;
import cn.dorvebex.palmlib.tool.calc.fragment.tab.TabFormulaFragment;

import java.util.HashMap;

import unnamed.AppResources;

/**
 * 计算器首页
 * 
 */
public class CalcTabHomeActivity extends FragmentActivity implements
		CompoundButton.OnCheckedChangeListener {

	private RadioGroup tabRadioGroup;
	private RadioButton[] tabRadioButtons;
	private TabHost tabHost;
	private TabManager tabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.tool_calcu_main_tab);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// TabHost must be set up before any tab is added when not hosted in a TabActivity.
		tabHost.setup();
		
		initTabRadios();
		// The first addTab makes tab 0 current, which fires onTabChanged and attaches the formula
		// fragment.
		initTabs();

		if (savedInstanceState != null) {
			// Restores the tab tag stored by onSaveInstanceState, for example "tab_classify".
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));//set the tab as per the saved state
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && tabHost != null) {
			// 切换到与选中按钮对应的Tab
			for (int i = tabRadioButtons.length - 1; i >= 0; --i) {
				if (tabRadioButtons[i] == buttonView) {
					tabHost.setCurrentTab(i);
					return;
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//save the tab selected 
		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag());
	}
	
	/**
	 * 初始化标签开关 并且设定第一个选中状态
	 */
	protected void initTabRadios(){
		tabRadioGroup = (RadioGroup) findViewById(AppResources.ViewIds.main_tab_rg_context);
		if (tabRadioGroup == null) {
			throw new IllegalArgumentException(
					"Your TabHost must have a RadioGroup whose id attribute is "
							+ "'main_radio'");
		}
		// Exactly three buttons are expected, tagged radio_button0 to radio_button2; a missing tag
		// leaves a null entry and the next line throws NullPointerException.
		tabRadioButtons = new RadioButton[3];
		for(int i = 0; i < 3; i++) {
			String tag = "radio_button" + i;
            tabRadioButtons[i] = (RadioButton) tabRadioGroup.findViewWithTag(tag);
			tabRadioButtons[i].setOnCheckedChangeListener(this);
		}
		// Marks the first button checked to match the first tab, which becomes current when tabs
		// are added.
		tabRadioButtons[0].setChecked(true);
	}
	
	protected void initTabs(){
		tabManager = new TabManager(this, tabHost,
				AppResources.ViewIds.realtabcontent);

		// 公式
		tabManager.addTab(
				tabHost.newTabSpec("tab_formula").setIndicator(
						"formula"),
				TabFormulaFragment.class, null);
		// 分类
		tabManager.addTab(
				tabHost.newTabSpec("tab_classify").setIndicator(
						"classify"),
				TabClassifyFragment.class, null);
		// 收藏
		tabManager.addTab(
				tabHost.newTabSpec("tab_favorites").setIndicator(
						"favorites"),
				TabCollectionFragment.class, null);
	}


	/**
	 * Maps TabHost tab changes to fragment transactions in containerId; tabs holds one TabInfo per
	 * tag and currentTab is the one attached, null before the first change.
	 */
	public static class TabManager implements TabHost.OnTabChangeListener {
		private final FragmentActivity activity;
		private final int containerId;
		private final TabHost tabHost;
		private final HashMap tabs = new HashMap();

		private TabInfo currentTab;
		
		static final class TabInfo {
			private final String tag;
			private final Class clazz;
			private final Bundle args;

			/**
			 * Null until the tab is first shown or until an existing fragment is found by tag
			 * after recreation.
			 */
			private Fragment fragment;

			TabInfo(String tag, Class clazz, Bundle args) {
				this.tag = tag;
				this.clazz = clazz;
				this.args = args;
			}
		}
		
		/**
		 * Gives TabHost a zero-size content view, since the real content is the fragment placed in
		 * containerId.
		 */
		static class BlankTabContentFactory implements TabHost.TabContentFactory {

			private final Context context;

			public BlankTabContentFactory(Context context) {
				this.context = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(context);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}
		
		public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
			this.activity = activity;
			this.tabHost = tabHost;
			this.containerId = containerId;
			this.tabHost.setOnTabChangedListener(this);
		}
		
		public void addTab(TabHost.TabSpec tabSpec, Class clazz, Bundle args) {
			// 设置空白的Tab内容
			tabSpec.setContent(new BlankTabContentFactory(activity));

			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clazz, args);
			// After recreation the fragment manager may already hold this tab's fragment; it is
			// detached so only the current tab is shown, and onTabChanged reattaches it later.
			info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				ft.detach(info.fragment);
				ft.commit();
			}
			tabs.put(tag, info);
			tabHost.addTab(tabSpec);
			
		}

		@Override
		public void onTabChanged(String tabId) {
			long startTime = System.currentTimeMillis();
			
			TabInfo newTab = (TabInfo) tabs.get(tabId);
			// Selecting the tab that is already current does nothing.
			if (currentTab != newTab) {
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				if (currentTab != null && currentTab.fragment != null) {
					ft.detach(currentTab.fragment);
				}
				if (newTab != null) {
					if (newTab.fragment == null) {
						// First visit: the fragment is created from its class and added with the
						// tab tag, so findFragmentByTag can find it again after recreation. Later
						// visits reattach the same instance and keep its state.
						newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
						ft.add(containerId, newTab.fragment, newTab.tag);

					} else {
						ft.attach(newTab.fragment);
						
					}
				}
				
				currentTab = newTab;
				ft.commit();
				// Runs the transaction at once so the switch is complete before this method
				// returns. For example, going from formula to classify for the first time detaches
				// the formula fragment and adds a new TabClassifyFragment tagged "tab_classify".
				activity.getSupportFragmentManager().executePendingTransactions();
			}
			long endTime = System.currentTimeMillis();
			// Logs the switch time in milliseconds at error level.
			Log.e("MainTabActivity", "onTabChanged==>" + (endTime - startTime));
		}
	}
	
	/**
	 * 按返回键退出
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean returnValue;

		// Only the first key-down of a back press finishes the activity; repeats, key-ups and
		// other keys go to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// 监听到返回按钮
			finish();
			returnValue = true;
		} else {
			returnValue = super.dispatchKeyEvent(event);
		}
		return returnValue;
	}

}
