package com.galvovik.listview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import unnamed.AppResources;

/**
 * Footer shown by the paging lists while the next page loads: a small centred spinner.
 */
public class LoadingView extends LinearLayout {

	public LoadingView(Context context) {
		super(context);
		setId(AppResources.Id.loading_view);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
	}
}
