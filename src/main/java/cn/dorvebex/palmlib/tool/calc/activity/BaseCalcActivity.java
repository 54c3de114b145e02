/*
 * Reports each visible span of the activity to Baidu Mobile Statistics under one fixed page name,
 * opened in onResume and closed in onPause.
 */
package cn.dorvebex.palmlib.tool.calc.activity;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

public class BaseCalcActivity extends BaseActivity {
	@Override
	public void onResume() {
		super.onResume();
		//百度移动统计
		StatService.onPageStart(this, "医学计算器页");
	}


	@Override
	public void onPause() {
		super.onPause();
		//百度移动统计
		StatService.onPageEnd(this, "医学计算器页");
	}
}
