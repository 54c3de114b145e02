/*
 * Adds a pull-down header to a ListView. Once a refresh listener is set, touch events drive a
 * state machine through DONE (header hidden by negative top padding), PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING, and LOADING is treated like REFRESHING in the touch checks.
 * Dragging down while the header row is first visible slides the header in at a third of the
 * finger distance. Passing the full header height arms a release, and lifting the finger then
 * enters REFRESHING and calls onRefresh. The caller must call onRefreshComplete to return to DONE.
 * onScroll records the visible range used by the drag checks and setSelectionfoot, and
 * updateHeaderState maps each state onto the header views.
 */
package cn.dorvebex.android.view;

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
import unnamed.DateUtils;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LayoutInflater inflater;

	private LinearLayout headerView;

	private TextView lastUpdatedText;
	private TextView tipsText;
	private ImageView arrowImage;
	private ProgressBar progressBar;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	/**
	 * Measured once in initView; all of the padding arithmetic is relative to it.
	 */
	private int headerHeight;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean isDragging;

	private int firstVisibleItem;
	private int lastVisibleItem;
	private int visibleItemCount;

	/**
	 * Y position where the current drag started. Every drag distance is measured from it.
	 */
	private int startY;

	private int state;

	// 是否由松开刷新状态回到下拉刷新状态，用于播放向下翻转的动画
	private boolean bounceBack;
	
	private OnRefreshListener refreshListener;

	/**
	 * Stays false until setOnRefreshListener runs. While it is false, touches go straight to
	 * ListView with no pull handling.
	 */
	private boolean refreshEnabled;
	// 控制自动移动到第一行
	private boolean autoScrollEnabled;

	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public PullToRefreshListView(Context context) {
		super(context);

		initView(context);
	}

	private void initView(Context context) {
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(
				AppResources.LayoutIds.pulllist_header, null);
		arrowImage = (ImageView) headerView
				.findViewById(AppResources.ViewIds.head_arrowImageView);
		progressBar = (ProgressBar) headerView
				.findViewById(AppResources.ViewIds.head_progressBar);
		tipsText = (TextView) headerView
				.findViewById(AppResources.ViewIds.head_tipsTextView);
		lastUpdatedText = (TextView) headerView
				.findViewById(AppResources.ViewIds.head_lastUpdatedTextView);

		// The header has no parent yet, so it is measured by hand here to learn the height needed
		// to hide it.
		measureHeaderView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		// A negative top padding equal to the full height moves the header completely out of view,
		// which is the DONE position.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);

		headerView.invalidate();

		// Added as a non-selectable header, so the header takes position 0 and adapter rows start
		// at position 1.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// 向上翻转的动画
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		// fillAfter keeps the arrow at its final rotation, so it stays flipped up while the state
		// remains release-to-refresh.
		flipUpAnimation.setFillAfter(true);
		// 向下翻转的动画
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		// 初始化状态为DONE
		state = DONE;

		// 设置刷新标志为false
		refreshEnabled = false;

		// 设置自动移动到第一行标志为true
		autoScrollEnabled = true;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;
		// For example, first item 3 with 5 items visible makes the last visible position 7.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		this.visibleItemCount = visibleItemCount;

		// Position 1 is the first adapter row. With auto scroll off, reaching it snaps the list
		// back to the header.
		if (this.firstVisibleItem == 1 && !autoScrollEnabled) {
			this.setSelection(0);
		}
	}
	


	public void setSelectionfoot() {

		// lastVisibleItem - visibleItemCount + 1 equals the recorded firstVisibleItem; for
		// example, last 7 and count 5 give 3.
		this.setSelection(lastVisibleItem - visibleItemCount + 1);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// A drag starts only when the press lands while the header row is at the top, and
				// the start point is recorded only once per gesture.
				if (firstVisibleItem == 0 && !isDragging) {

					isDragging = true;

					autoScrollEnabled = true;

					startY = (int) ev.getY();

					Log.v("PullToRefreshListView", "在down时候记录当前位置‘");
				}

				break;
			case MotionEvent.ACTION_UP:

				// Lifting from PULL_TO_REFRESH collapses to DONE, and lifting from
				// RELEASE_TO_REFRESH starts a refresh. REFRESHING and LOADING ignore the release.
				if (state != REFRESHING && state != LOADING) {
					if (state == DONE) {
						// 什么都不做
					}
					if (state == PULL_TO_REFRESH) {
						state = DONE;

						updateHeaderState();

						Log.v("PullToRefreshListView", "由下拉刷新状态，到done状态");
					}

					if (state == RELEASE_TO_REFRESH) {

						state = REFRESHING;

						updateHeaderState();

						triggerRefresh();

						Log.v("PullToRefreshListView", "由松开刷新状态，到done状态");
					}
				}

				// Cleared on every release, so the next gesture records a fresh start point.
				isDragging = false;
				bounceBack = false;

				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) ev.getY();

				// Covers a gesture that began lower in the list and scrolled up. Its start point
				// is taken at the first move where the header row is visible.
				if (!isDragging && firstVisibleItem == 0) {

					Log.v("PullToRefreshListView", "在move时候记录下位置");
					
					isDragging = true;
					startY = tempY;
				}

				if (state != REFRESHING && isDragging
						&& state != LOADING) {

					if (state == RELEASE_TO_REFRESH) {

						setSelection(0);

						// Dividing by RATIO means the finger must travel three header heights to
						// arm a release; a 60 px header needs 180 px of drag.
						if (((tempY - startY) / RATIO < headerHeight)
								&& (tempY - startY) > 0) {
							state = PULL_TO_REFRESH;
							updateHeaderState();

							Log.v("PullToRefreshListView", "由松开刷新状态转变到下拉刷新状态");
						}

						else if (tempY - startY <= 0) {
							state = DONE;
							updateHeaderState();

							Log.v("PullToRefreshListView", "由松开刷新状态转变到done状态");
						}
					}

					if (state == PULL_TO_REFRESH) {

						// Keeps the list pinned to the header while the pull is in progress.
						setSelection(0);

						// PULL_TO_REFRESH状态

						if ((tempY - startY) / RATIO >= headerHeight) {
							state = RELEASE_TO_REFRESH;
							bounceBack = true;
							updateHeaderState();

							Log.v("PullToRefreshListView", "由done或者下拉刷新状态转变到松开刷新");
						}

						else if (tempY - startY <= 0) {
							state = DONE;
							updateHeaderState();

							// With auto scroll off, onScroll snaps back to the header if row 1
							// comes to the top after the pull is undone. The next ACTION_DOWN
							// turns it on again.
							autoScrollEnabled = false;

							Log.v("PullToRefreshListView",
									"由DOne或者下拉刷新状态转变到done状态");
						}
					}

					// A downward move from DONE enters PULL_TO_REFRESH, and the padding block
					// below applies on this same event.
					if (state == DONE) {
						if (tempY - startY > 0) {

							state = PULL_TO_REFRESH;
							updateHeaderState();
						}
					}

					if (state == PULL_TO_REFRESH) {

						// For example, a 60 px header and 90 px of drag give padding -60 + 30 =
						// -30, which shows half the header.
						headerView.setPadding(0, -1 * headerHeight
								+ (tempY - startY) / RATIO, 0, 0);
					}

					if (state == RELEASE_TO_REFRESH) {

						// Uses the same formula. A 240 px drag on a 60 px header gives 80 - 60 =
						// 20 px of padding above the fully shown header.
						headerView.setPadding(0, (tempY - startY) / RATIO
								- headerHeight, 0, 0);
					}

				}

				break;
			}
		}

		// Always forwards to ListView, so normal scrolling still happens during and after a pull.
		return super.onTouchEvent(ev);
	}

	//更新headerview
	private void updateHeaderState() {

		switch (state) {

		case RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			tipsText.setText(getResources().getString(
					AppResources.string.release_to_refresh));

			Log.v("PullToRefreshListView", "当前状态，松开刷新");

			break;

		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			// bounceBack is set only on entering RELEASE_TO_REFRESH, so the downward flip plays
			// only when returning from that state. Both branches set the same text.
			if (bounceBack) {
				bounceBack = false;

				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);

				tipsText.setText(getResources().getString(
						AppResources.string.pull_to_refresh));
			} else {
				tipsText.setText(getResources().getString(
						AppResources.string.pull_to_refresh));
			}
			Log.v("PullToRefreshListView", "当前状态，下拉刷新");
			break;

		case REFRESHING:

			// Zero padding keeps the header fully shown for the whole refresh.
			headerView.setPadding(0, 0, 0, 0);

			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText(getResources().getString(
					AppResources.string.refreshing));
			lastUpdatedText.setVisibility(View.VISIBLE);

			Log.v("PullToRefreshListView", "当前状态,正在刷新...");
			break;

		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);

			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(AppResources.DrawableIds.pulltorefresh);
			tipsText.setText(getResources().getString(
					AppResources.string.pull_to_refresh));
			lastUpdatedText.setVisibility(View.VISIBLE);

			Log.v("PullToRefreshListView", "当前状态，done");
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting a listener is what turns pull handling on.
		refreshEnabled = true;
	}

	// 在刷新数据完成之后滑动到最顶端
	public void onRefreshComplete() {
		// Goes back to DONE, stamps the update time, collapses the header and scrolls to position
		// 0.
		state = DONE;
		lastUpdatedText.setText(getResources().getString(
				AppResources.string.updating)
				+ DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
		updateHeaderState();
		invalidateViews();
		setSelection(0);
	}

	private void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Set measure dimensions
	 * 
	 * @param view
	 */
	private void measureHeaderView(View view) {

		ViewGroup.LayoutParams p = view.getLayoutParams();

		if (p == null) {

			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// 转换LayoutParams成为MeasureSpecs
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

		int lpHeight = p.height;

		int childHeightSpec;

		// A positive pixel height is measured EXACTLY. WRAP_CONTENT (-2) and MATCH_PARENT (-1)
		// fall to UNSPECIFIED, so the header takes the height of its content.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {

			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		view.measure(childWidthSpec, childHeightSpec);
	}

	/** 设置适配器; */
	public void setAdapter(BaseAdapter adapter) {
		// Because the parameter type is BaseAdapter, this overloads rather than overrides
		// ListView.setAdapter(ListAdapter). The time stamp is set only when the argument's static
		// type is BaseAdapter.
		lastUpdatedText.setText(getResources().getString(
				AppResources.string.updating)
				+ DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm"));
		super.setAdapter(adapter);
	}
}
