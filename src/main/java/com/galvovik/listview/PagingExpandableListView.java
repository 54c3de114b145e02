/*
 * ExpandableListView that keeps a loading footer and paging state for a separate
 * PagingScrollListener. initView installs that listener on the superclass, and the overridden
 * setOnScrollListener only stores a caller's listener instead of registering it. The static
 * accessors expose the private loading, hasMore and listener fields to code outside the class, and
 * setHasMoreItems adds or removes the footer as paging state changes.
 */
package com.galvovik.listview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import unnamed.AppResources;
import unnamed.PagingScrollListener;

/**
 * 分页ListView
 *
 */
public class PagingExpandableListView extends ExpandableListView{

	private PagingableListener pagingableListener;
	private OnScrollListener scrollListener;
	private LoadingView loadingView;
	private boolean loading;
	/**
	 * Starts false while initView still adds the footer, so the footer shows until
	 * setHasMoreItems(false) is called.
	 */
	private boolean hasMore;
	
	public void setIsLoading(boolean isLoading) {
		loading = isLoading;
	}

	public void setPagingableListener(PagingableListener pagingableListener) {
		this.pagingableListener = pagingableListener;
	}

	public PagingExpandableListView(Context context) {
		super(context);
		initView();
	}

	public PagingExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PagingExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public void setHasMoreItems(boolean hasMoreItems) {
		hasMore = hasMoreItems;
		
		// With no more items the footer is removed; the footer-count guard makes the call a no-op
		// when no footers are attached.
		if(!hasMore) {
			if(getFooterViewsCount()>0) {
				removeFooterView(this.loadingView);
			}
		}else {
			// Adds the footer only when no view with the loading_view id is found, so repeated
			// true calls do not stack footers.
			if(findViewById(AppResources.Id.loading_view)==null) {
				addFooterView(loadingView);
				
				// Before KitKat a footer added after setAdapter was not wrapped into the list, so
				// the current adapter is set again to pick it up.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					setAdapter(getExpandableListAdapter());
				}
			}
		}
	}
	
	public static interface PagingableListener {
		void onLoadMore();
	}
		
	private void initView() {
		loading = false;
		loadingView = new LoadingView(getContext());
		addFooterView(loadingView);
		
		// Goes through super so the paging listener reaches the framework; the overridden
		// setOnScrollListener would only store it.
		super.setOnScrollListener(new PagingScrollListener(this));
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		scrollListener = onScrollListener;
	}
	
	public static AbsListView.OnScrollListener getScrollListener(PagingExpandableListView pagingExpandableListView) {
		return pagingExpandableListView.scrollListener;
	}
	
	/**
	 * Returns its argument so the call can sit inside an expression.
	 */
	public static boolean setLoading(PagingExpandableListView pagingExpandableListView, boolean enabled) {
		pagingExpandableListView.loading = enabled;
		return enabled;
	}
	
	public static boolean isLoading(PagingExpandableListView pagingExpandableListView) {
		return pagingExpandableListView.loading;
	}

	public static boolean hasMoreItems(PagingExpandableListView pagingExpandableListView) {
		return pagingExpandableListView.hasMore;
	}

	public static PagingExpandableListView.PagingableListener getPagingableListener(PagingExpandableListView pagingExpandableListView) {
		return pagingExpandableListView.pagingableListener;
	}
}
