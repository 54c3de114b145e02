/*
 * Hosts the dictionary tool as four embedded activities (search, reader, word book and more),
 * switched by a bottom radio group that also recolours its buttons. onCreate loads capture config,
 * builds the tabs and shows the trial tip. It also starts the floating service when the config is
 * initialized and no instance exists. onNewIntent tears down and rebuilds every tab, optionally
 * jumping to the more tab. The back key closes the whole host after clearing the saved reader URL.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.tool.dic.service.FloatingService;

import unnamed.CaptureHelper;
import unnamed.PrefsHelper;
import unnamed.AppResources;

public class DicTabHomeActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	public TabHost tabHost;
	// Intent
	private Intent searchIntent;
	private Intent readerIntent;
	private Intent wordIntent;
	private Intent moreIntent;
	private AlertDialog.Builder dialogBuilder;
	
    // TAG
	private final String tagSearch = "tab_search";
	private final String tagReader = "tab_reader";
	private final String tagWord = "tab_word";
	private final String tagMore = "tab_more";
	private CaptureHelper captureHelper = new CaptureHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // 设置布局文件
		setContentView(AppResources.LayoutIds.tool_dic_tab_home);
        
		captureHelper.loadConfig(this);

        // 创建TabHost
        tabHost = getTabHost();
		// 初始化选项卡内容
        setupTabs();

    	// 设置单选项
    	RadioGroup radioGroup = (RadioGroup) this.findViewById(AppResources.ViewIds.dic_tabs_rg);
    	// The listener is registered after setupTabs checks the search button, so that first check
    	// does not run onCheckedChanged.
    	radioGroup.setOnCheckedChangeListener(this);
    	
    	AppApplication.showTrialTip(getApplicationContext());
    	
		// Start the floating service if it is not running yet
		if (captureHelper.initialized && FloatingService.instance == null) {
			startService(new Intent(this, FloatingService.class));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
    	// Every button is first reset to the normal colour, then only the checked one is
    	// highlighted and its tab shown; an unmatched id leaves all four normal and the tab
    	// unchanged.
    	RadioGroup radioGroup = group;
    	int CheckedTextColor = this.getResources().getColor(AppResources.ColorRes.dic_footer_tab_text_color_s);
    	int UnCheckedTextColor = this.getResources().getColor(AppResources.ColorRes.dic_footer_tab_text_color_n);
    	
    	((RadioButton) radioGroup.findViewById(AppResources.ViewIds.dic_search_rb)).setTextColor(UnCheckedTextColor);
    	((RadioButton) radioGroup.findViewById(AppResources.ViewIds.dic_reader_rb)).setTextColor(UnCheckedTextColor);
    	((RadioButton) radioGroup.findViewById(AppResources.ViewIds.dic_word_rb)).setTextColor(UnCheckedTextColor);
    	((RadioButton) radioGroup.findViewById(AppResources.ViewIds.dic_more_rb)).setTextColor(UnCheckedTextColor);
    	
        if (checkedId == AppResources.ViewIds.dic_search_rb) {
            this.tabHost.setCurrentTabByTag(tagSearch);
            ((RadioButton) radioGroup.findViewById(AppResources.ViewIds.dic_search_rb)).setTextColor(CheckedTextColor);            
        }
        else if (checkedId == AppResources.ViewIds.dic_reader_rb) {
        	this.tabHost.setCurrentTabByTag(tagReader);
            ((RadioButton) radioGroup.findViewById(AppResources.ViewIds.dic_reader_rb)).setTextColor(CheckedTextColor);
        }
        else if (checkedId == AppResources.ViewIds.dic_word_rb) {
        	this.tabHost.setCurrentTabByTag(tagWord);
            ((RadioButton) radioGroup.findViewById(AppResources.ViewIds.dic_word_rb)).setTextColor(CheckedTextColor);
        }
        else if (checkedId ==  AppResources.ViewIds.dic_more_rb) {
        	this.tabHost.setCurrentTabByTag(tagMore);
            ((RadioButton) radioGroup.findViewById(AppResources.ViewIds.dic_more_rb)).setTextColor(CheckedTextColor);
        }
	}

	/**
     * 设置选项
     */
    private void setupTabs() {
    	((RadioButton) findViewById(AppResources.ViewIds.dic_search_rb)).setChecked(true);

		// 第一个Tab查询
        TabHost.TabSpec spec = tabHost.newTabSpec(tagSearch);
		spec.setIndicator("词典查询");
		searchIntent = new Intent(this, DicSearchIndexActivity.class);
		spec.setContent(searchIntent);
		tabHost.addTab(spec);
		
		
		// 第二个Tab阅读
		spec = tabHost.newTabSpec(tagReader);
		spec.setIndicator("网页阅读");
		readerIntent = new Intent(this, DicReaderIndexActivity.class);
		spec.setContent(readerIntent);
		tabHost.addTab(spec);		

		// 第三个Tab单词本
		spec = tabHost.newTabSpec(tagWord);
		spec.setIndicator("单词本");
		wordIntent = new Intent(this, DicWordTabActivity.class);
		spec.setContent(wordIntent);
		tabHost.addTab(spec);

		// 第四个Tab更多
		spec = tabHost.newTabSpec(tagMore);
		spec.setIndicator("更多");
		moreIntent = new Intent(this, DicMoreActivity.class);
		spec.setContent(moreIntent);
		tabHost.addTab(spec);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String openActivity = intent.getStringExtra("OPEN_ACTIVITY");
            // Removes all tabs and their embedded activities, so setupTabs starts fresh child
            // activities.
            tabHost.clearAllTabs();
            tabHost.clearAllTabs();
            getLocalActivityManager().removeAllActivities();
            setupTabs();
            // Only an OPEN_ACTIVITY extra naming DicMoreActivity opens index 3; anything else,
            // including a missing extra, opens search.
            if (openActivity != null && DicMoreActivity.class.getName().equals(openActivity)) {
                    tabHost.setCurrentTab(3);
                    ((RadioButton) findViewById(AppResources.ViewIds.dic_more_rb)).setChecked(true);
            } else {
                    tabHost.setCurrentTab(0);
            }
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialogBuilder != null){
			dialogBuilder = null;
		}
		System.gc();
	}

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Only the first down event of back acts: it blanks readWebLastUrl, commits, finishes the
		// host and consumes the event, while repeats, the up event and other keys go to the
		// default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				// 返回时清空readWebLastUrl
				SharedPreferences.Editor editor = PrefsHelper.getEditor(DicTabHomeActivity.this);
				editor.putString("readWebLastUrl", "");
				editor.commit();
				finish();
				ret = true;
			}
		}
		if (!ret) {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

}
