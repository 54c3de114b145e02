package unnamed;

import cn.dorvebex.android.mr.fragment.MessageAllListFragment;

import com.galvovik.listview.PagingListView;

public class MessageLoadMoreListener implements PagingListView.Pagingable {
	final MessageAllListFragment fragment;
	public MessageLoadMoreListener(MessageAllListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMoreItems() {
		// With more pages left, any running load is cancelled and a load_more task is started.
		// Otherwise no task starts and the list view's onFinishLoading(false, null) is called.
		if (MessageAllListFragment.isHasMore(this.fragment)) {
			if (MessageAllListFragment.getLoadTask(this.fragment) != null) {
				MessageAllListFragment.getLoadTask(this.fragment).cancel(true);
			}
			MessageAllListFragment.setLoadTask(this.fragment, this.fragment.new LoadMessageListTask("load_more",
					MessageAllListFragment.getMessageType(this.fragment)));
			MessageAllListFragment.getLoadTask(this.fragment).execute();
			return;
		}
		MessageAllListFragment.getListView(this.fragment).onFinishLoading(false, null);
	}
}
