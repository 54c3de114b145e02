/*
 * Every account screen that extends this class is tracked in Baidu Mobile Stats as page "V账号页",
 * started on resume, ended on pause.
 */
package cn.dorvebex.palmlib.account.activity;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

public class BaseAccountActivity extends BaseActivity {

    @Override
    public void onResume(){
        super.onResume();
        StatService.onPageStart(this, "V账号页");
    }

    @Override
    public void onPause(){
        super.onPause();
        StatService.onPageEnd(this, "V账号页");
    }

}
