/*
 * Adds pull-down refreshing to a ListView. A header is inflated in init, measured, hidden by a
 * negative top padding equal to its height, and added as the first, unselectable row. Once a
 * listener is set, onTouchEvent tracks the vertical drag from where a gesture started at the top
 * and moves the header by a third of that distance. It also steps a state between DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and updateHeader redraws arrow, spinner and
 * text on each change. Releasing past the threshold calls onRefresh, and the caller must then call
 * onRefreshComplete to hide the header and return to DONE.
 */
package com.dravonex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

import unnamed.AppResources;

/**
 * 下拉刷新ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Kept current by onScroll; a pull only starts while this is 0, meaning the header row is the
     * first visible one.
     */
    private int firstVisibleItem;
    /**
     * Derived as first plus count minus one, e.g. first 4 with 6 visible gives 9.
     */
    private int lastVisibleItem;
    private int visibleItemCount;

    /**
     * 状态
     */
    private int state;
    /**
     * 松开刷新
     */
    private final static int RELEASE_TO_REFRESH = 0;
    /**
     * 下拉刷新状态
     */
    private final static int PULL_TO_REFRESH = 1;
    /**
     * 正在刷新
     */
    private final static int REFRESHING = 2;
    /**
     * 刷新完成
     */
    private final static int DONE = 3;
    /**
     * LayoutInflater
     */
    private LayoutInflater inflater;
    /**
     * 下拉刷新的 HeaderView
     */
    private LinearLayout headerView;
    /**
     * 只是一个提示信息
     */
    private TextView lastUpdatedTextView;

    private TextView tipsTextView;

    private ImageView arrowImageView;

    private ProgressBar progressBar;
    // 旋转动画
    /**
     * 动画效果，首先是图片旋转180度
     */
    private RotateAnimation flipAnimation;
    /**
     * 动画效果，然后旋转回0度
     */
    private RotateAnimation reverseAnimation;

    // 用于保证 startY的值在一个完整的touch事件中只被记录一次
    private boolean isRecording;
    /**
     * HeaderView 的高度
     */
    private int headerHeight;
    /**
     * 第一次触摸到屏幕上的纵坐标
     */
    private int startY;
    /**
     * 是否处于反弹的状态
     */
    private boolean isBounce;
    /**
     * 刷新启动监听器
     */
    private OnRefreshListener refreshListener;
    /**
     * 是否允许刷新
     */
    private boolean refreshEnabled;
    /**
     * 是否锁定滚动，刷新处于的头部显示的时候，滚动锁定
     */
    private boolean isScrollLocked;

    public PullToRefreshListView(Context context) {
	super(context);
	init(context);
    }

    public PullToRefreshListView(Context contextm, AttributeSet attrs) {
	super(contextm, attrs);
	init(contextm);
    }

    /**
     * Must run before any touch or refresh call, because the other methods use the header views
     * and animations created here.
     */
    private void init(Context context) {
	inflater = LayoutInflater.from(context);
	headerView = (LinearLayout) inflater.inflate(
		AppResources.Layout.pulllist_header, null);
	arrowImageView = (ImageView) headerView
		.findViewById(AppResources.Id.head_arrowImageView);
	progressBar = (ProgressBar) headerView
		.findViewById(AppResources.Id.head_progressBar);
	tipsTextView = (TextView) headerView
		.findViewById(AppResources.Id.head_tipsTextView);
	lastUpdatedTextView = (TextView) headerView
		.findViewById(AppResources.Id.head_lastUpdatedTextView);
	// The header has not been laid out yet, so it is measured by hand; without this
	// getMeasuredHeight would give 0 and the header would be neither hidden nor usable as a
	// threshold.
	measureHeader(headerView);
	headerHeight = headerView.getMeasuredHeight();
	// A top padding of minus the full height pushes the whole header above its row, e.g. a 60 px
	// header gets -60, and dragging later adds to this.
	headerView.setPadding(0, headerHeight * -1, 0, 0);
	headerView.invalidate();
	// 添加到listview的顶部
	addHeaderView(headerView, null, false);
	// The list listens to its own scrolling so that firstVisibleItem is current when onTouchEvent
	// reads it.
	setOnScrollListener(this);

	flipAnimation = new RotateAnimation(0, -180,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);

	// 提供一个一致的动画插值器
	flipAnimation.setInterpolator(new LinearInterpolator());
	flipAnimation.setDuration(250);
	// fillAfter keeps the arrow at -180 degrees after the 250 ms turn, until clearAnimation or the
	// reverse turn resets it.
	flipAnimation.setFillAfter(true);
	reverseAnimation = new RotateAnimation(-180, 0,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	reverseAnimation.setInterpolator(new LinearInterpolator());
	reverseAnimation.setDuration(200);
	reverseAnimation.setFillAfter(true);
	state = DONE;
	// Touches pass straight to ListView until setOnRefreshListener turns this on.
	refreshEnabled = false;
	isScrollLocked = true;

    }

    /**
     * 记录当前可见项的位置
     */
    public void onScroll(AbsListView view, int firstVisiableItem,
	    int visibleItemCount, int totalItemCount) {
	// 记住顶部的item
	firstVisibleItem = firstVisiableItem;
	lastVisibleItem = firstVisiableItem + visibleItemCount - 1;
	this.visibleItemCount = visibleItemCount;
	// 未锁定滚动时，停在第二项则回到顶部
	if (firstVisibleItem == 1 && isScrollLocked == false) {
	    // Position 0 is the header row, so once scrolling is unlocked, landing with position 1 on
	    // top snaps back to the header.
	    setSelection(0);
	}
    }

    public void setSelectionfoot() {
	// Because lastVisibleItem is first plus count minus one, this selects firstVisibleItem as
	// recorded by the latest onScroll.
	setSelection(lastVisibleItem - visibleItemCount + 1);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	if (!refreshEnabled) {
	    return super.onTouchEvent(event);
	}
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    // The start point is taken only while the header row is first visible, and only once per
	    // gesture, since isRecording is cleared on ACTION_UP.
	    if (firstVisibleItem == 0 && !isRecording) {
		isRecording = true;
		isScrollLocked = true;// 锁定滚动的动作
		startY = (int) event.getY();
		Log.v("PullToRefreshListView", "在down时候记录当前位置‘");
	    }
	    break;
	case MotionEvent.ACTION_UP:
	    // 状态4在本类中不会被设置
	    if (state != REFRESHING && state != 4) {
		if (state == DONE) {
		    // done状态不做处理
		}
		if (state == PULL_TO_REFRESH) {
		    state = DONE;
		    updateHeader();
		    Log.v("PullToRefreshListView", "由下拉刷新状态，到done状态");
		}
		// Released past the threshold: the header stays fully open in REFRESHING and the listener
		// is told to load; moves and releases are then ignored until onRefreshComplete.
		if (state == RELEASE_TO_REFRESH) {
		    state = REFRESHING;
		    updateHeader();
		    notifyRefresh();
		    Log.v("PullToRefreshListView", "由松开刷新状态，到done状态");
		}
	    }
	    isRecording = false;
	    isBounce = false;
	    break;
	case MotionEvent.ACTION_MOVE:
	    // 在move的时候根据偏移改变状态：下拉刷新、松开刷新
	    int tempY = (int) event.getY();
	    // A gesture that began lower in the list gets its start point here, on the first move
	    // after the top row becomes visible.
	    if (!isRecording && firstVisibleItem == 0) {
		Log.v("PullToRefreshListView", "在move时候记录下位置");
		isRecording = true;
		startY = tempY;
	    }
	    // The state checks below are separate ifs, not else-ifs, so one move can pass through two
	    // states; e.g. DONE with a positive drag becomes PULL_TO_REFRESH and gets its padding in
	    // the same event.
	    if (state != REFRESHING && isRecording && state != 4) {
		if (state == RELEASE_TO_REFRESH) {
		    setSelection(0);
		    // 往上推，但还没推到顶，状态改变为下拉刷新
		    if (((tempY - startY) / 3 < headerHeight) && (tempY - startY) > 0) {
			state = PULL_TO_REFRESH;
			updateHeader();
			Log.v("PullToRefreshListView", "由松开刷新状态转变到下拉刷新状态");
		    }
		    // 一下子推到顶了
		    else if (tempY - startY <= 0) {
			state = DONE;
			updateHeader();
			Log.v("PullToRefreshListView", "由松开刷新状态转变到done状态");
		    }
		    // 往下拉，或者是还没有出发
		    else {
			// 不用更新界面
		    }
		}
		if (state == PULL_TO_REFRESH) {
		    setSelection(0);
		    // 下拉到足够距离，可以松开刷新
		    if ((tempY - startY) / 3 >= headerHeight) {
			state = RELEASE_TO_REFRESH;
			isBounce = true;
			updateHeader();
			Log.v("PullToRefreshListView", "由done或者下拉刷新状态转变到松开刷新");
			// 上推到顶了
		    } else if (tempY - startY <= 0) {
			state = DONE;
			updateHeader();
			// Pushing back above the start point unlocks scrolling, which lets onScroll snap to
			// the header once position 1 reaches the top.
			isScrollLocked = false;
			Log.v("PullToRefreshListView", "由DOne或者下拉刷新状态转变到done状态");
		    }
		}
		if (state == DONE) {
		    if (tempY - startY > 0) {
			state = PULL_TO_REFRESH;
			updateHeader();
		    }
		}

		if (state == PULL_TO_REFRESH) {
		    // Both padding formulas equal drag/3 minus the header height: a 150 px drag on a 60 px
		    // header gives -10, leaving 10 px hidden, and at 180 px it is 0.
		    headerView.setPadding(0, headerHeight * -1
			    + ((tempY - startY) / 3), 0, 0);
		}
		if (state == RELEASE_TO_REFRESH) {
		    headerView.setPadding(0, (tempY - startY) / 3 - headerHeight,
			    0, 0);
		}
	    }
	    break;
	}
	// The event is always passed on, so the list keeps scrolling under the finger while the header
	// is pulled.
	return super.onTouchEvent(event);
    }

    // 当状态改变的时候，改变箭头方向和ui的显示
    private void updateHeader() {
	// Called whenever the state is set, so each arrow animation plays once per transition rather
	// than on every move.
	switch (state) {
	case RELEASE_TO_REFRESH:
	    arrowImageView.setVisibility(View.VISIBLE);
	    progressBar.setVisibility(View.GONE);
	    tipsTextView.setVisibility(View.VISIBLE);
	    lastUpdatedTextView.setVisibility(View.VISIBLE);
	    arrowImageView.clearAnimation();
	    arrowImageView.startAnimation(flipAnimation);
	    tipsTextView.setText(getResources().getString(
		    AppResources.string.release_to_refresh));
	    Log.v("PullToRefreshListView", "当前状态，松开刷新");
	    break;
	case PULL_TO_REFRESH:
	    progressBar.setVisibility(View.GONE);
	    tipsTextView.setVisibility(View.VISIBLE);
	    lastUpdatedTextView.setVisibility(View.VISIBLE);
	    arrowImageView.clearAnimation();
	    arrowImageView.setVisibility(View.VISIBLE);
	    // 是有松开刷新状态转变来的
	    if (isBounce) {
		isBounce = false;
		arrowImageView.clearAnimation();
		arrowImageView.startAnimation(reverseAnimation);
		tipsTextView.setText(getResources().getString(
			AppResources.string.pull_to_refresh));
	    } else {
		tipsTextView.setText(getResources().getString(
			AppResources.string.pull_to_refresh));
	    }
	    Log.v("PullToRefreshListView", "当前状态，下拉刷新");
	    break;
	case REFRESHING:
	    // Padding 0 shows the whole header while loading, however far the finger went.
	    headerView.setPadding(0, 0, 0, 0);
	    progressBar.setVisibility(View.VISIBLE);
	    arrowImageView.clearAnimation();
	    arrowImageView.setVisibility(View.GONE);
	    tipsTextView.setText(getResources().getString(
		    AppResources.string.refreshing));
	    lastUpdatedTextView.setVisibility(View.VISIBLE);
	    Log.v("PullToRefreshListView", "当前状态,正在刷新...");
	    break;
	case DONE:
	    // Hides the header again, and clearAnimation drops the arrow's kept rotation.
	    headerView.setPadding(0, headerHeight * -1, 0, 0);
	    progressBar.setVisibility(View.GONE);
	    arrowImageView.clearAnimation();
	    arrowImageView.setImageResource(AppResources.DrawableRes.pulltorefresh);
	    tipsTextView.setText(getResources().getString(
		    AppResources.string.pull_to_refresh));
	    lastUpdatedTextView.setVisibility(View.VISIBLE);
	    Log.v("PullToRefreshListView", "当前状态，done");
	    break;
	}
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
	this.refreshListener = refreshListener;
	refreshEnabled = true;
    }

    public interface OnRefreshListener {
	public void onRefresh();
    }

    /**
     * Must follow each onRefresh, since REFRESHING blocks further pulls; it stamps the current
     * time into the last-updated text, hides the header and scrolls to position 0.
     */
    public void onRefreshComplete() {
	state = DONE;
	// 设置最后更新时间
	lastUpdatedTextView.setText(getResources().getString(
		AppResources.string.updating)
		+ new Date().toLocaleString());
	updateHeader();
	invalidateViews();
	setSelection(0);
    }

    private void notifyRefresh() {
	if (refreshListener != null) {
	    refreshListener.onRefresh();
	}
    }

    private void measureHeader(View view) {
	ViewGroup.LayoutParams lp = view.getLayoutParams();
	if (lp == null) {
	    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	// A parent spec of 0 with no padding leaves the width unconstrained.
	int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
	int childHeightSpec;
	// A fixed positive height is measured exactly; FILL_PARENT or WRAP_CONTENT lets the header
	// take the height of its content.
	if (lp.height > 0) {
	    childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
		    MeasureSpec.EXACTLY);
	} else {
	    childHeightSpec = MeasureSpec.makeMeasureSpec(0,
		    MeasureSpec.UNSPECIFIED);
	}
	view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * An overload of ListView.setAdapter, so it stamps the last-updated text only when the
     * argument's static type is BaseAdapter or a subclass.
     */
    public void setAdapter(BaseAdapter adapter) {
	lastUpdatedTextView.setText(getResources().getString(
		AppResources.string.updating)
		+ new Date().toLocaleString());
	super.setAdapter(adapter);
    }

}
