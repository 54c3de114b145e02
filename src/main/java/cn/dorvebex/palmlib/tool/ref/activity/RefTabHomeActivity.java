/*
 * Hosts the five main reference screens in a TabActivity, each tab starting its own activity from
 * an Intent. A RadioGroup serves as the visible tab bar, and onCheckedChanged maps the checked
 * button to a tab by tag. onNewIntent tears down and rebuilds every tab, then opens either the
 * first tab or the "more" tab when the intent names RefMoreActivity.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import cn.dorvebex.palmlib.AppApplication;

import unnamed.AppResources;

public class RefTabHomeActivity extends TabActivity implements android.widget.RadioGroup.OnCheckedChangeListener{
    private TabHost tabHost;
    
    /**
     * These tags link the radio buttons to their tabs, so setupTabs and onCheckedChanged must use
     * the same values.
     */
    private final String tagSearch = "tab_search";
    private final String tagCategory = "tab_category";
    private final String tagExamine = "tab_examine";
    private final String tagCollection = "tab_collection";
    private final String tagMore = "tab_more";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.tool_ref_tab_home);
        tabHost = this.getTabHost();
        setupTabs();
        AppApplication.showTrialTip(getApplicationContext());
        RadioGroup gr = (RadioGroup) this.findViewById(AppResources.id.tool_ref_tab_home_gr);
        // The listener is attached after setupTabs, so the radio check done during the first setup
        // does not trigger onCheckedChanged.
        gr.setOnCheckedChangeListener(this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String OPENACTIVITY = intent.getStringExtra("OPEN_ACTIVITY");
    	// Clearing the tabs and hosted activities before setupTabs keeps tabs from being
    	// duplicated and starts fresh child activities.
    	tabHost.clearAllTabs();
        getLocalActivityManager().removeAllActivities();
    	setupTabs();
    	
    	if (OPENACTIVITY!=null && RefMoreActivity.class.getName().equals(OPENACTIVITY)) {
    		// Index 4 is the fifth tab added in setupTabs, the "more" tab; the matching radio
    		// button is also checked so the bar agrees with the shown tab.
    		tabHost.setCurrentTab(4);
    		((RadioButton) findViewById(AppResources.id.tool_ref_tab_home_rb_more)).setChecked(true);
    	}else{
    		tabHost.setCurrentTab(0);
    	}
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == AppResources.id.tool_ref_tab_home_rb_search){
            tabHost.setCurrentTabByTag(tagSearch);
        }else if(checkedId == AppResources.id.tool_ref_tab_home_rb_category){
            tabHost.setCurrentTabByTag(tagCategory);
        }else if(checkedId == AppResources.id.tool_ref_tab_home_rb_examine){
            tabHost.setCurrentTabByTag(tagExamine);
        }else if (checkedId == AppResources.id.tool_ref_tab_home_rb_collection){
            tabHost.setCurrentTabByTag(tagCollection);
        }else if (checkedId == AppResources.id.tool_ref_tab_home_rb_more){
            tabHost.setCurrentTabByTag(tagMore);
        }
    }

    @SuppressWarnings("deprecation")
    private void setupTabs() {
        // Selecting the search button first keeps the radio bar in step with the search tab that
        // setupTabs makes current below.
        RadioButton v = (RadioButton) findViewById(AppResources.id.tool_ref_tab_home_rb_search);
        v.setChecked(true);
        
        TabSpec spec = tabHost.newTabSpec(tagSearch);
        spec.setIndicator("查询");
        spec.setContent(new Intent(this, RefSearchIndexActivity.class));
        tabHost.addTab(spec);
        
        spec = tabHost.newTabSpec(tagCategory);
        spec.setIndicator("分类");
        spec.setContent(new Intent(this, RefCategoryIndexActivity.class));
        tabHost.addTab(spec);
        
        spec = tabHost.newTabSpec(tagExamine);
        spec.setIndicator("审查");
        spec.setContent(new Intent(this, RefExamineIndexActivity.class));
        tabHost.addTab(spec);
        
        spec = tabHost.newTabSpec(tagCollection);
        spec.setIndicator("收藏");
        spec.setContent(new Intent(this, RefMyCollectionActivity.class));
        tabHost.addTab(spec);
        
        spec = tabHost.newTabSpec(tagMore);
        spec.setIndicator("更多");
        spec.setContent(new Intent(this, RefMoreActivity.class));
        tabHost.addTab(spec);
        
        tabHost.setCurrentTabByTag(tagSearch);
        
        // Each tab indicator is made non-focusable, so keyboard or trackball focus does not stop
        // on them.
        TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget != null) {
            int count = tabWidget.getChildCount();
            for (int i = 0; i < count; i++)
                tabWidget.getChildAt(i).setFocusable(false);
        }
    }

}
