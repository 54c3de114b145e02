/*
 * Builds one equal-width tab per title inside the first child LinearLayout and marks the tab at
 * currentIndex as selected. setAllTitle rebuilds the tabs and resets the selection to 0.
 * setAllCount then fills each tab's tip badge by index, so titles have to be set first. The pager,
 * click and layout listener objects are each given this view, and the static accessors expose the
 * container, the pager, the index and a restyle call. updateTabStyles recolours the titles and
 * shows only the current tab's bottom mark.
 */
package cn.dorvebex.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources;
import unnamed.TabClickListener2;
import unnamed.TabLayoutLayoutListener;
import unnamed.TabPageChangeListener;

/**
 * Fixed-width tabs bound to a ViewPager, each tab showing an optional tip count
 */
public class FixedTabsWithTipView extends LinearLayout{

	private ViewPager viewPager;

	private int currentIndex = 0;
	private boolean animated;
	private List titles = new ArrayList();
	private List tipCounts = new ArrayList();
	private int screenWidth;
	private Activity activity;

	/**
	 * 包含标题文字和响应点击的容器
	 */
	private LinearLayout tabContainer;

	/**
	 * Only records the index and returns it. Nothing is restyled, so refreshTabStyles must follow
	 * for the change to show.
	 */
	public static int setCurrentIndex(FixedTabsWithTipView view, int index) {
		view.currentIndex = index;
		return index;
	}

	public static LinearLayout getTabContainer(FixedTabsWithTipView view) {
		return view.tabContainer;
	}

	public static LinearLayout setTabContainer(FixedTabsWithTipView view, LinearLayout container) {
		view.tabContainer = container;
		return container;
	}

	public static void refreshTabStyles(FixedTabsWithTipView view) {
		view.updateTabStyles();
	}

	public static ViewPager getViewPager(FixedTabsWithTipView view) {
		return view.viewPager;
	}
	
	public FixedTabsWithTipView(Context context) {
		this(context, null);
	}
	
	public FixedTabsWithTipView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public FixedTabsWithTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// Requires an Activity context; any other Context fails here with a ClassCastException.
		this.activity = (Activity) context;
		setOrientation(HORIZONTAL);
		setupScreenWidth(activity);
	}
	private void setupScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Uses the full display width, read once at construction rather than this view's own
		// width. Every tab width in setAllTitle is derived from it.
		screenWidth = dm.widthPixels;
		//设置宽度变化的监听
		getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutLayoutListener(this));
	}
	/**
	 * 设置viewpage,并添加滑动切换事件
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// setOnPageChangeListener holds a single listener, so this replaces any listener set on
		// the pager before.
		this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	/**
	 * Both viewPager and tabContainer are dereferenced here, so setViewPager and setAllTitle must
	 * have run first.
	 */
	public void setCurrent(int index){
		viewPager.setCurrentItem(index);
		currentIndex = index;
		updateTabStyles();
	}

	public void setAnim(boolean anim){        //设置是否需要动画
		animated = anim;
	}

	public void setAllTitle(List newTitles){
		titles.clear();
		titles.addAll(newTitles);
		if (tabContainer == null) {
			// The container is taken from child 0 on first use. The layout must therefore supply a
			// LinearLayout as the first child before any titles or counts are set.
			tabContainer = (LinearLayout) getChildAt(0);
		}
		tabContainer.removeAllViews();
		// Uses integer division. A 1080-pixel screen with 4 titles gives 270 px per tab; with 7
		// titles each tab gets 154 px and 2 px stay unused. An empty list divides by zero here.
		int itemWidth = screenWidth/titles.size();
		for (int i = 0; i < titles.size(); i++) {
			View view = activity.getLayoutInflater().inflate(AppResources.LayoutIds.mr_header_tab_with_tip_item, tabContainer,false);
			
			TextView titleView = (TextView)view.findViewById(AppResources.ViewIds.header_tab_title);
			titleView.setText((CharSequence) titles.get(i));

			// The tag carries the tab's index as an Integer, and each tab gets its own
			// TabClickListener2 built on this view.
			view.setTag(i);
			view.setOnClickListener(new TabClickListener2(this));

        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,LayoutParams.WRAP_CONTENT);
        	view.setLayoutParams(lp);

			tabContainer.addView(view);
		}
		// Every rebuild selects the first tab again.
		currentIndex = 0;
		updateTabStyles();
	}

	public void setAllCount(List tipCounts){
		// A null or empty list leaves the earlier counts and badges as they were.
		if(tipCounts!=null && tipCounts.size()>0){
			this.tipCounts = new ArrayList();
			this.tipCounts.addAll(tipCounts);
			if (tabContainer == null) {
				tabContainer = (LinearLayout) getChildAt(0);
			}

			// Counts are matched to tabs by position. The list should not be longer than the
			// number of tabs that setAllTitle built.
			for (int i = 0; i < this.tipCounts.size(); i++) {
				Integer tipCount = (Integer)this.tipCounts.get(i);
				View view = tabContainer.getChildAt(i);

				FrameLayout tipLayout = (FrameLayout)view.findViewById(AppResources.ViewIds.layout_tip_count);
				TextView tipCountView = (TextView)view.findViewById(AppResources.ViewIds.tv_tip_count);
				// Null, zero and negative counts hide the badge and reset its text to 0. For
				// example, counts [3, 0] show "3" on tab 0 and hide tab 1's badge.
				if(tipCount!=null && tipCount>0){
					tipCountView.setText(String.valueOf(tipCount));
					tipLayout.setVisibility(VISIBLE);
				}else{
					tipCountView.setText(String.valueOf(0));
					tipLayout.setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List getTipCounts(){
	    return tipCounts;
    }
	
	
	/**
	 * Works in two passes. First every tab other than the current one gets the normal colour and a
	 * hidden mark; then the current tab gets the selected colour and a visible mark. currentIndex
	 * must lie within the built tabs.
	 */
	private void updateTabStyles() {
		
		int normal = activity.getResources().getColor(AppResources.ColorRes.header_tab_text_color_n);
		int selected = activity.getResources().getColor(AppResources.ColorRes.header_tab_text_color_s);

		for (int i = 0; i < titles.size(); i++) {

        	if(i != currentIndex){
        		View tab = tabContainer.getChildAt(i);
        		TextView title = (TextView)tab.findViewById(AppResources.ViewIds.header_tab_title);
        		title.setTextColor(normal);
        		ImageView bottomMark = (ImageView)tab.findViewById(AppResources.ViewIds.iv_tab_bottom);
        		bottomMark.setVisibility(View.INVISIBLE);
        	}
        }

		View currentTab = tabContainer.getChildAt(currentIndex);
		TextView currentTitle = (TextView)currentTab.findViewById(AppResources.ViewIds.header_tab_title);
		ImageView currentMark = (ImageView)currentTab.findViewById(AppResources.ViewIds.iv_tab_bottom);

		currentTitle.setTextColor(selected);
		currentMark.setVisibility(View.VISIBLE);
    }

}
