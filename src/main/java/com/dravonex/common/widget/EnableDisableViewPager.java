/*
 * Wraps ViewPager so paging by swipe can be switched off: while swipeEnabled is false, touches are
 * neither intercepted nor handled.
 */
package com.dravonex.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EnableDisableViewPager extends ViewPager {
	private boolean swipeEnabled = true;

	public EnableDisableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (swipeEnabled) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (swipeEnabled) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean isEnabled() {
		return swipeEnabled;
	}

	@Override
	public void setEnabled(boolean value) {
		swipeEnabled = value;
	}
}
