/*
 * Lets the user drag this image around the screen by moving it with the finger. On touch-down it
 * records where inside the view the finger landed, adding the height above the activity's content
 * area to the vertical offset. Each move then sets the view's bounds from the raw screen position
 * minus those offsets. The hosting Context must be an Activity, because getContentTop casts it.
 */
package com.dravonex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragableView extends ImageView {

	private Context context;
	private float touchOffsetX = 0;// 点击控件时，离控件左上角的x
	private float touchOffsetY = 0;// 点击控件时，离控件左上角的y，加上内容区顶部偏移
	/**
	 * The value 70 holds only until the first touch-down, which replaces it with the measured
	 * content top.
	 */
	private int offsetTop = 70;

	public DragableView(Context context) {
		super(context);
		this.context = context;
	}

	public DragableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DragableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * The title-bar height is added back to the status-bar height, so the result equals
	 * contentTop; for example, a status bar of 50 and contentTop of 100 give 100.
	 */
	private int getContentTop() {
		Activity activity = (Activity) context;
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int contentTop = activity.getWindow().findViewById(android.R.id.content).getTop();
		// statusBarHeight是上面所求的状态栏的高度

		int titleBarHeight = contentTop - statusBarHeight;
		// titleBarHeight 是标题栏的高度

		return statusBarHeight + titleBarHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			offsetTop = getContentTop();
			touchOffsetX = event.getX();
			touchOffsetY = event.getY() + offsetTop;
			break;

		case MotionEvent.ACTION_UP:
			break;

		case MotionEvent.ACTION_MOVE:
			// Example: rawX 300 with touchOffsetX 40 gives left 260; rawY 500 with getY 30 plus
			// offsetTop 100 gives top 370.
			int left = (int) (event.getRawX() - touchOffsetX);
			int top = (int) (event.getRawY() - touchOffsetY);
			// Keeps the current width and height and only shifts the bounds to the new left and
			// top.
			this.layout(left, top, left + this.getWidth(), top + this.getHeight());
			break;

		case MotionEvent.ACTION_OUTSIDE:
			break;

		}
		// Returning true for every action keeps this view receiving the rest of the gesture after
		// touch-down.
		return true;
	}

}
