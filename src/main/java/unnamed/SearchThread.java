/*
 * Worker thread that runs a PubMed search for the activity's keyword, stores the parsed articles
 * on the activity and then sends message 0 to the activity's handler.
 */
package unnamed;

import android.os.Message;

import cn.dorvebex.palmlib.tool.pubmed.PubmedSearchHomeActivity;

import java.util.ArrayList;

public class SearchThread extends Thread {
	final PubmedSearchHomeActivity activity;

	public SearchThread(PubmedSearchHomeActivity searchActivity) {
		activity = searchActivity;
	}

	public void run() {
		String resultStr = PubmedSearchHomeActivity.getParser(activity).fetchJson(
				PubmedSearchHomeActivity.getKeyword(activity));
		Message message = new Message();
		message.what = 0;
		// Cleared to an empty list first, then replaced by the parse result, which parseArticles
		// never returns as null.
		PubmedSearchHomeActivity.setArticles(activity, new ArrayList());
		PubmedSearchHomeActivity.setArticles(activity,
				PubmedSearchHomeActivity.getParser(activity).parseArticles(
						resultStr));
		// Sent after setArticles, so the handler sees the new list.
		PubmedSearchHomeActivity.getHandler(activity).sendMessage(message);
	}
}
