/*
 * Confirm listener for the exchange dialog. It dismisses the dialog, then either sends the help
 * request at once or, when the session holds no email, opens PubmedEmailActivity with the
 * article's details as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.pubmed.PubmedEmailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

class HelpDialogConfirmListener implements View.OnClickListener {
	final HelpButtonListener listener;
	final PubmedArticle article;
	final int position;

	HelpDialogConfirmListener(HelpButtonListener helpButtonListener,
			PubmedArticle pubmedArticle, int index) {
		listener = helpButtonListener;
		article = pubmedArticle;
		position = index;
	}

	public void onClick(View view) {
		if (listener.adapter.exchangeDialog != null) {
			listener.adapter.exchangeDialog.dismiss();
		}
		// hasEmail is true for any non-empty stored email.
		if (listener.adapter.session.hasEmail()) {
			// ArticleHelpTask is an inner class of the adapter, so it is created through that
			// adapter instance and uses its apiClient and record manager.
			PubmedArticleAdapter.ArticleHelpTask task = listener.adapter.new ArticleHelpTask(
					article, listener.adapter.session.getEmail(),
					listener.button);
			task.execute();
			return;
		}
		Intent intent = new Intent(listener.adapter.context,
				PubmedEmailActivity.class);
		// The pmid string is parsed to an int here; a non-numeric pmid throws
		// NumberFormatException.
		intent.putExtra("pmid",
				Integer.parseInt(
						((PubmedArticle) listener.adapter.articles
								.get(position)).getPmid()));
		intent.putExtra("title",
				((PubmedArticle) listener.adapter.articles
						.get(position)).getTitle());
		SimpleDateFormat dataForm = new SimpleDateFormat("yyyy-MM-dd");
		// updatetime is today's date in yyyy-MM-dd form, in the device's default time zone.
		intent.putExtra("updatetime", dataForm.format(new Date()));
		intent.putExtra("publication",
				((PubmedArticle) listener.adapter.articles
						.get(position)).getPublication());
		intent.putExtra("volume",
				((PubmedArticle) listener.adapter.articles
						.get(position)).getVolume());
		intent.putExtra("issue",
				((PubmedArticle) listener.adapter.articles
						.get(position)).getIssue());
		listener.adapter.context.startActivity(intent);
	}
}
