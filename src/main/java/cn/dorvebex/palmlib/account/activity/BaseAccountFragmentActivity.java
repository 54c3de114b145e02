/*
 * Same page tracking for fragment-based account screens: Baidu Mobile Stats records "V账号页" as
 * started on each resume and ended on each pause.
 */
package cn.dorvebex.palmlib.account.activity;

import cn.dorvebex.palmlib.BaseFragmentActivity;

import com.baidu.mobstat.StatService;

public class BaseAccountFragmentActivity extends BaseFragmentActivity {

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "V账号页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "V账号页");
    }

}
