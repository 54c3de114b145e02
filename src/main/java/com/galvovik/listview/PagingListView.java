package com.galvovik.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

/**
 * 分页ListView: shows a loading footer while more items may exist and asks its Pagingable for
 * the next page when the last row comes into view.
 */
public class PagingListView extends ListView {

	private Pagingable pagingableListener;
	private OnScrollListener scrollListener;
	private LoadingView loadingView;
	private boolean loading;
	private boolean hasMore;

	public PagingListView(Context context) {
		super(context);
		initView();
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PagingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void setIsLoading(boolean isLoading) {
		loading = isLoading;
	}

	public void setPagingableListener(Pagingable pagingableListener) {
		this.pagingableListener = pagingableListener;
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		hasMore = hasMoreItems;
		if (!hasMore) {
			removeFooterView(loadingView);
		} else if (getFooterViewsCount() == 0) {
			addFooterView(loadingView);
		}
	}

	/**
	 * Called when a page has arrived: loading ends and the footer follows hasMoreItems.
	 */
	public void onFinishLoading(boolean hasMoreItems, List newItems) {
		setHasMoreItems(hasMoreItems);
		setIsLoading(false);
	}

	public static interface Pagingable {
		void onLoadMoreItems();
	}

	private void initView() {
		loading = false;
		loadingView = new LoadingView(getContext());
		addFooterView(loadingView);
		super.setOnScrollListener(new PagingListScrollListener());
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		scrollListener = onScrollListener;
	}

	private class PagingListScrollListener implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (scrollListener != null) {
				scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			int lastVisibleItem = firstVisibleItem + visibleItemCount;
			if (!loading && hasMore && totalItemCount > 0 && lastVisibleItem == totalItemCount) {
				if (pagingableListener != null) {
					loading = true;
					pagingableListener.onLoadMoreItems();
				}
			}
		}
	}
}
