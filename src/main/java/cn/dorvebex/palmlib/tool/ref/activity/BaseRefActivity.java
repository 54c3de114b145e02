/*
 * Reports a page start to StatService after super.onResume and a page end after super.onPause, so
 * each subclass screen is timed under one shared page label.
 */
package cn.dorvebex.palmlib.tool.ref.activity;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

/**
 * 用药参考页面基类，在onResume/onPause中统计页面的开始和结束
 */
public class BaseRefActivity extends BaseActivity {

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
