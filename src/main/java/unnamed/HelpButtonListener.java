package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

class HelpButtonListener implements View.OnClickListener {
	final PubmedArticleAdapter adapter;
	final Button button;

	HelpButtonListener(PubmedArticleAdapter pubmedArticleAdapter, Button helpButton) {
		adapter = pubmedArticleAdapter;
		button = helpButton;
	}

	/**
	 * Position comes from the button tag set in getView. An already-recorded pmid, or a network
	 * type of 0, ends with a long toast before any dialog appears.
	 */
	public void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		Log.v("PubMedLvItemAdpater", "cur index = " + position);
		PubmedArticle article = (PubmedArticle) adapter.articles.get(position);
		FullSearchHelp record = new FullSearchHelp();
		record.setPmid(Integer.valueOf(Integer.parseInt(((PubmedArticle) adapter.articles
				.get(position)).getPmid())));
		record.setTitle(((PubmedArticle) adapter.articles.get(position))
				.getTitle());
		SimpleDateFormat dataForm = new SimpleDateFormat("yyyy-MM-dd");
		record.setDate(dataForm.format(new Date()));
		// One saved record per pmid. This stops the same article from being requested twice.
		if (adapter.recordManager.isRecorded(record
				.getPmid())) {
			Toast.makeText(adapter.context, "您求助的文章已经存在", Toast.LENGTH_LONG).show();
			return;
		}
		if (AppUtils.getNetworkType(adapter.context) == 0) {
			Toast.makeText(adapter.context, "网络错误，求助失败", Toast.LENGTH_LONG).show();
			return;
		}

		// The dialog is built on every tap, so its listeners keep this article and position.
		adapter.exchangeDialog = DialogUtils
				.createMessageDialog(adapter.context,
						null,
						"使用100积分兑换一次文献兑换的机会",
						null,
						null,
						new HelpDialogConfirmListener(this, article, position),
						new HelpDialogCancelListener(this));
		adapter.exchangeDialog.show();
	}
}
