package unnamed;

import android.widget.AbsListView;

import com.galvovik.listview.PagingExpandableListView;

/**
 * Scroll listener of PagingExpandableListView: passes each event on to the listener set on the
 * list, and asks for the next page once the last row is visible.
 */
public class PagingScrollListener implements AbsListView.OnScrollListener {
	final PagingExpandableListView listView;

	public PagingScrollListener(PagingExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (PagingExpandableListView.getScrollListener(listView) != null) {
			PagingExpandableListView.getScrollListener(listView).onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (PagingExpandableListView.getScrollListener(listView) != null) {
			PagingExpandableListView.getScrollListener(listView).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		int lastVisibleItem = firstVisibleItem + visibleItemCount;
		if (!PagingExpandableListView.isLoading(listView) && PagingExpandableListView.hasMoreItems(listView)
				&& totalItemCount > 0 && lastVisibleItem == totalItemCount) {
			if (PagingExpandableListView.getPagingableListener(listView) != null) {
				PagingExpandableListView.setLoading(listView, true);
				PagingExpandableListView.getPagingableListener(listView).onLoadMore();
			}
		}
	}
}
