/*
 * Three-tab host that embeds the guideline, case and literature list activities in a TabHost
 * through intents. onCreate reads unread counts from extras, builds the tabs, shows a badge for
 * each positive count, and attaches one shared click listener to the three radio buttons. Tab
 * indicators are made non-focusable and the radio buttons are kept in sync with the default tab.
 * onNewIntent tears down and rebuilds the tabs, resetting to the guideline tab. Static accessors
 * expose the private views and the host to HorizonTabClickListener.
 */
package cn.dorvebex.palmlib.horizon;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.dorvebex.palmlib.horizon.cases.CaseListActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineListActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureListActivity;

import unnamed.AppResources;
import unnamed.HorizonTabClickListener;

/**
 * 文章频道
 * 
 */
public class HorizonTabActivity extends TabActivity {
	private RadioButton guidelineRadio;
	private RadioButton caseRadio;
	private RadioButton literatureRadio;

	private TextView guidelineUnread;
	private TextView caseUnread;
	private TextView literatureUnread;

	private TabHost tabHost;

	/**
	 * These tags identify tabs for setCurrentTabByTag and must stay distinct.
	 */
	private final String tagGuideline = "tab_guideline";
	private final String tagCase = "tab_case";
	private final String tagLiterature = "tab_literature";

	// 未读内容，文章频道只有这些
	private int caseCount = 0;
	private int guidelineCount = 0;
	private int literatureCount = 0;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.horizon_tab);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key gives 0, so that badge stays hidden.
			caseCount = extras.getInt("cms_cnt_classical", 0);
			guidelineCount = extras.getInt("guide_cnt", 0);
			// The default is the field's current value, which is still 0 at this point.
			literatureCount = extras.getInt("lit_cnt", literatureCount);
		}
		tabHost = getTabHost();
		// setupTabs runs before the radio fields are stored; it looks up the guideline radio
		// itself.
		setupTabs();
		setupUnreadBadges();

		guidelineRadio = (RadioButton) findViewById(AppResources.ViewIds.horizon_tab_radio_guideline);
		caseRadio = (RadioButton) findViewById(AppResources.ViewIds.horizon_tab_radio_case);
		literatureRadio = (RadioButton) findViewById(AppResources.ViewIds.horizon_tab_radio_literature);
		// tabClickListener is a field initializer, so it exists before onCreate runs even though
		// it is declared further down.
		guidelineRadio.setOnClickListener(tabClickListener);
		caseRadio.setOnClickListener(tabClickListener);
		literatureRadio.setOnClickListener(tabClickListener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The order is: select the first tab, clear all tabs, drop the embedded activities, then
		// rebuild, so the list activities are created anew. Badges keep the counts from onCreate,
		// because the new intent's extras are not read.
		tabHost.setCurrentTab(0);
		tabHost.clearAllTabs();
		getLocalActivityManager().removeAllActivities();
		setupTabs();
	}

	// 新建 Tab
	private void setupTabs() {
		((RadioButton) findViewById(AppResources.ViewIds.horizon_tab_radio_guideline)).setChecked(true);

		// Tabs are added in guideline, case, literature order, so they get indices 0, 1 and 2;
		// setCurrentTab(0) in onNewIntent therefore selects the guideline tab.
		TabHost.TabSpec tabGuideline = tabHost.newTabSpec(tagGuideline);
		tabGuideline.setIndicator("\u6307\u5357\u7bb4");
		Intent intentGuideline = new Intent(this, GuidelineListActivity.class);
		tabGuideline.setContent(intentGuideline);
		tabHost.addTab(tabGuideline);

		TabHost.TabSpec tabCase = tabHost.newTabSpec(tagCase);
		tabCase.setIndicator("\u75c5\u4f8b\u5e93");
		Intent intentCase = new Intent(this, CaseListActivity.class);
		tabCase.setContent(intentCase);
		tabHost.addTab(tabCase);

		TabHost.TabSpec tabLiterature = tabHost.newTabSpec(tagLiterature);
		tabLiterature.setIndicator("\u6587\u732e\u96c6");
		Intent intentLiterature = new Intent(this, LiteratureListActivity.class);
		tabLiterature.setContent(intentLiterature);
		tabHost.addTab(tabLiterature);

		// This matches the guideline radio checked at the top of the method.
		tabHost.setCurrentTabByTag(tagGuideline);// 默认指南

		// Each indicator is made non-focusable so key navigation does not land on it; selection
		// goes through the radio buttons.
		TabWidget tabWidget = tabHost.getTabWidget();
		if (tabWidget != null) {
			int count = tabWidget.getChildCount();
			for (int i = 0; i < count; ++i) {
				View child = tabWidget.getChildAt(i);
				child.setFocusable(false);
			}
		}
	}

	/**
	 * Badges are only ever made visible here; a zero count leaves whatever visibility the layout
	 * sets.
	 */
	private void setupUnreadBadges() {
		guidelineUnread = (TextView) findViewById(AppResources.ViewIds.tv_tab_guideline_unread);
		caseUnread = (TextView) findViewById(AppResources.ViewIds.tv_tab_case_unread);
		literatureUnread = (TextView) findViewById(AppResources.ViewIds.tv_tab_literature_unread);
		if (guidelineCount > 0) {
			guidelineUnread.setVisibility(View.VISIBLE);
		}
		if (caseCount > 0) {
			caseUnread.setVisibility(View.VISIBLE);
		}
		if (literatureCount > 0) {
			literatureUnread.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 顶部Tab点击监听器
	 */
	View.OnClickListener tabClickListener = new HorizonTabClickListener(this);

	/**
	 * These static accessors let listener classes read private fields; the views are null until
	 * onCreate has run.
	 */
	public static RadioButton getGuidelineRadio(HorizonTabActivity me) {
		return me.guidelineRadio;
	}

	public static RadioButton getCaseRadio(HorizonTabActivity me) {
		return me.caseRadio;
	}

	public static RadioButton getLiteratureRadio(HorizonTabActivity me) {
		return me.literatureRadio;
	}

	/**
	 * Returns the stored field, the same host obtained from getTabHost in onCreate.
	 */
	public static TabHost getTabHost2(HorizonTabActivity me) {
		return me.tabHost;
	}

	public static TextView getGuidelineUnread(HorizonTabActivity me) {
		return me.guidelineUnread;
	}

	public static TextView getCaseUnread(HorizonTabActivity me) {
		return me.caseUnread;
	}

	public static TextView getLiteratureUnread(HorizonTabActivity me) {
		return me.literatureUnread;
	}

}
