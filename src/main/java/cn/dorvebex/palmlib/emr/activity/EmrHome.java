/*
 * Shows the EMR module's home screen with a header and a visible back button, and hands two
 * buttons to listener classes that receive this activity.
 */
package cn.dorvebex.palmlib.emr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.dorvebex.palmlib.BaseActivity;

import unnamed.AppResources;
import unnamed.OpenLiveListListener;
import unnamed.OpenRecordListListener;

/**
 * 病历模块
 */
public class EmrHome extends BaseActivity
{
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.emr_activity);
		// The static contextOf and obtainContext both return this inherited field, which is set
		// here to the activity itself.
		this.mContext = this;
		setHeaderTitle(AppResources.id.tv_header_title, "立会");
		// header-back
		setHeaderBack();
		backButton = (Button) findViewById(AppResources.id.btn_header_left);
		backButton.setVisibility(View.VISIBLE);

		findViewById(AppResources.id.emr_zb_btn).setOnClickListener(new OpenLiveListListener(this));
		findViewById(AppResources.id.emr_lb_btn).setOnClickListener(new OpenRecordListListener(this));
	}

	/**
	 * Both accessors return the same field, giving code outside the class access to it.
	 */
	public static Context contextOf(EmrHome a) { return a.mContext; }
	public static Context obtainContext(EmrHome a) { return a.mContext; }
}
