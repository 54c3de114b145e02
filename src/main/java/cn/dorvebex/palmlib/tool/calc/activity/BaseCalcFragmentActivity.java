/*
 * Counts each visible span of this FragmentActivity with Baidu Mobile Statistics under the same
 * fixed page name: page start on resume, page end on pause.
 */
package cn.dorvebex.palmlib.tool.calc.activity;

import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;

public class BaseCalcFragmentActivity extends FragmentActivity{

	@Override
	protected void onResume() {
		super.onResume();
		//百度移动统计
		StatService.onPageStart(this, "医学计算器页");
	}


	@Override
	protected void onPause() {
		super.onPause();
		//百度移动统计
		StatService.onPageEnd(this, "医学计算器页");
	}
}
