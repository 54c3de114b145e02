/*
 * Pull-to-refresh handler for MessageAllListFragment. Starting a refresh cancels any running load,
 * stores a new LoadMessageListTask in "load_pull_refresh" mode for the fragment's message type and
 * executes it. Whether a pull may begin is left to the ptr library's default check.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.android.mr.fragment.MessageAllListFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MessageRefreshListener implements PtrHandler {
	final MessageAllListFragment fragment;
	public MessageRefreshListener(MessageAllListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older load does
		// not deliver its result after the refresh starts.
		if (MessageAllListFragment.getLoadTask(this.fragment) != null) {
			MessageAllListFragment.getLoadTask(this.fragment).cancel(true);
		}
		MessageAllListFragment.setLoadTask(this.fragment, this.fragment.new LoadMessageListTask("load_pull_refresh",
				MessageAllListFragment.getMessageType(this.fragment)));
		MessageAllListFragment.getLoadTask(this.fragment).execute();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View view2) {
		// The result comes from PtrDefaultHandler.checkContentCanBePulledDown, given the fragment's list view in place of the view
		// argument.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, MessageAllListFragment.getListView(this.fragment), view2);
	}
}
