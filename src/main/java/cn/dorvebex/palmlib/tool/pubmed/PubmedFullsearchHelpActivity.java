/*
 * Help screen for PubMed full-text search. It lists every record from HelpRecordManager in a
 * ListView through HelpRecordAdapter, hides the list when there are none, hides the right header
 * button and closes through the left header button's listener.
 */
package cn.dorvebex.palmlib.tool.pubmed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import unnamed.AppResources;
import unnamed.HelpRecordAdapter;
import unnamed.HelpRecordManager;
import unnamed.PubmedFullsearchHelpCloseListener;

/**
 * PubMed全文搜索帮助页面
 */
public class PubmedFullsearchHelpActivity extends BasePubmedActivity {
	 private TextView titleView;
	 private Button leftButton;
	 private Button rightButton;
	 private ListView helpList;
	 private HelpRecordAdapter helpAdapter;
	 private HelpRecordManager helpProvider;
	
	 /** Called when the activity is first created. */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(AppResources.LayoutIds.tool_pubmed_search_help);
         bindViews();
         bindListeners();
         
     }
     
     
     private void bindViews(){
    	//头部关闭按钮
    	leftButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_header_button_left);
    	//头部右按钮
    	rightButton = (Button) this.findViewById(AppResources.ViewIds.tool_pubmed_header_button_right);
    	// This screen has no right-hand header action.
    	rightButton.setVisibility(View.INVISIBLE);
    	//页面标题
    	titleView = (TextView) this.findViewById(AppResources.ViewIds.tool_pubmed_header_title);
    	titleView.setText(this.getResources().getString(AppResources.StringIds.tool_pubmed_help_title));
    	
    	//对应列表页面
    	helpList = (ListView) this.findViewById(AppResources.ViewIds.lv_search_help);
    	helpProvider = new HelpRecordManager(this);
    	
    	// A null result hides the list, but an empty non-null list still gets an adapter and stays
    	// visible.
    	List helpItems = helpProvider.getAllRecords();
        if(helpItems != null){
        	//设置适配器
        	helpAdapter = new HelpRecordAdapter(this,helpItems);
        	helpList.setAdapter(helpAdapter);
        }else{
        	 helpList.setVisibility(View.GONE );
        }
    }
    
    /**
  	 * 绑定监听
  	 */
  	private void bindListeners() {
  		leftButton.setOnClickListener(new PubmedFullsearchHelpCloseListener(this));
  	}
	

}
