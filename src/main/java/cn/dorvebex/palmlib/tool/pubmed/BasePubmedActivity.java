/*
 * Base for the PubMed screens: on each resume and pause it reports the start and end of one shared
 * page name to Baidu's statistics service.
 */
package cn.dorvebex.palmlib.tool.pubmed;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

public class BasePubmedActivity extends BaseActivity {
	
	@Override
    public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "全文搜页");
    }
    
    @Override
    public void onPause() {
        super.onPause();
    	 StatService.onPageEnd(this, "全文搜页");
    }


}
