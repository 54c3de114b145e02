/*
 * Times fragment-hosting screens the same way as the activity base: StatService page start after
 * super.onResume and page end after super.onPause, under one shared page label.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import cn.dorvebex.palmlib.BaseFragmentActivity;

import com.baidu.mobstat.StatService;

/**
 * 用药参考页面基类，在onResume/onPause中统计页面的开始和结束
 */
public class BaseRefFragmentActivity extends BaseFragmentActivity {

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "用药参考页");
    }
    
    @Override
    public void onPause() {
        super.onPause();	
        StatService.onPageEnd(this, "用药参考页");
    }

}
