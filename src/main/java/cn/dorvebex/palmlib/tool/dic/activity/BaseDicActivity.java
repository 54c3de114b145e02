/*
 * Reports a page start on resume and a page end on pause to Baidu's statistics SDK, under one
 * fixed page label.
 */
package cn.dorvebex.palmlib.tool.dic.activity;

import cn.dorvebex.palmlib.BaseActivity;

import com.baidu.mobstat.StatService;

public class BaseDicActivity extends BaseActivity{
	/**
	 * 百度统计api
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "医学大词典页");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "医学大词典页");
	}
	
}
