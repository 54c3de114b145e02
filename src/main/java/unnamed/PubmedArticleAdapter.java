/*
 * List adapter for PubMed search results, with a help button on each row. getView binds the title,
 * source line and authors and tags the button with its row position; the button's listener reads
 * that tag to find the article. The adapter's package-private fields are state shared with those
 * listeners: the article list, context, record manager, user session and the current exchange
 * dialog. ArticleHelpTask uploads a help request off the UI thread, then on the UI thread parses
 * the reply and saves a record when the server reports success.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PubmedArticleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Package-private so the help listeners can read rows by position.
	 */
	List articles;
	Context context;
	private AccountApi apiClient;
	HelpRecordManager recordManager;
	UserSession session;
	/**
	 * Starts as the dialog given to the constructor and is replaced each time the help button
	 * builds a new exchange dialog; the dialog listeners dismiss whichever one is current.
	 */
	Dialog exchangeDialog;

	public PubmedArticleAdapter(Context context, List articles,
			Dialog dialog) {
		this.context = context;
		this.apiClient = new AccountApi(this.context);
		inflater = LayoutInflater.from(this.context);
		this.articles = articles;
		this.recordManager = new HelpRecordManager(this.context);
		this.session = new UserSession(this.context);
		this.exchangeDialog = dialog;
	}
	
	@Override
	public int getCount() {
		// A null list shows as empty.
		return (articles == null) ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ArticleViewHolder {
		public TextView titleView;
		public TextView publicationView;
		public TextView authorView;
		public Button helpButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated against the parent but not attached, so the list supplies the layout
			// params.
			convertView = this.inflater.inflate(
					AppResources.Layout.tool_pubmed_lv_item,
					parent, false);
			viewHolder = new ArticleViewHolder();
			viewHolder.titleView = ((TextView) convertView
					.findViewById(  
							AppResources.Id.tool_pubmed_tv_title));
			viewHolder.publicationView = ((TextView) convertView
					.findViewById(
							 
							AppResources.Id.tool_pubmed_tv_publication));
			viewHolder.authorView = ((TextView) convertView
					.findViewById(  
							AppResources.Id.tool_pubmed_tv_authorlist));
			viewHolder.helpButton = ((Button) convertView
					.findViewById(  
							AppResources.Id.tool_pubmed_bt_help));
			// One listener per inflated row; it finds the row through the button tag, not a
			// captured position, so it stays right when the row is reused.
			viewHolder.helpButton.setOnClickListener(new HelpButtonListener(this, viewHolder.helpButton));
		} else {
			// Recycled rows carry the holder attached on their first bind.
			viewHolder = (ArticleViewHolder) convertView.getTag();
		}
		if (articles != null) {
			viewHolder.titleView.setText(((PubmedArticle) articles
					.get(position)).getTitle());
			// Publication X with pubDate Y gives 出处:X;Y.
			viewHolder.publicationView.setText("出处:"
					+ ((PubmedArticle) articles.get(position))
							.getPublication()
					+ ";"
					+ ((PubmedArticle) articles.get(position)).getPubDate());
			// getAuthors must not be null here; a list of A and B prints as 作者:[A, B].
			viewHolder.authorView.setText("作者:"
					+ ((PubmedArticle) articles.get(position))
							.getAuthors().toString());
			// Set on every bind so a recycled button points to its new row.
			viewHolder.helpButton.setTag(Integer.valueOf(position));
			convertView.setTag(viewHolder);
			return convertView;
		}
		return convertView;
	}

	class ArticleHelpTask extends AsyncTask<Object, Void, String> {
		/**
		 * Set in the background when the upload throws, then checked first on the UI thread.
		 */
		private Exception error;
		private PubmedArticle article;
		private String email;
		private View button;

		ArticleHelpTask(PubmedArticle pubmedArticle,
				String userEmail, View helpButton) {
			article = pubmedArticle;
			email = userEmail;
			button = helpButton;
		};

		/**
		 * 执行异步请求之前被调用
		 */
		@Override
		protected void onPreExecute() {
			// The button stays disabled until onHelpResult runs.
			this.button.setEnabled(false);
		}

		/**
		 * 在执行异步请求时被调用
		 */
		@Override
		protected String doInBackground(Object... params) {
			return requestHelp(params);
		}

		/**
		 * 在异步请求完成时被调用
		 */
		@Override
		protected void onPostExecute(String result) {
			onHelpResult(result);
		}

		/**
		 * Uses the adapter's apiClient; params are ignored, and an exception leaves null as the
		 * result.
		 */
		protected String requestHelp(Object... params) {
			String response = null;
			try {
				response = apiClient.uploadPubmed(article, email);
			} catch (Exception e) {
				error = e;
			}
			return response;
		}

		/**
		 * Runs on the UI thread. A stored exception shows its message. A null or empty response
		 * shows nothing. If success is true, a record dated today (yyyy-MM-dd) is saved. Otherwise
		 * the server's msg is shown, or a generic failure. Unparseable JSON shows a network error.
		 */
		protected void onHelpResult(String jsonString) {
			this.button.setEnabled(true);
			if (error != null) {
				Toast.makeText(context, error.getMessage(),
						Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject jsonRet;
				try {
					jsonRet = new JSONObject(jsonString);
					// A missing success key counts as false.
					boolean success = jsonRet.optBoolean("success", false);
					if (success) {
						FullSearchHelp record = new FullSearchHelp();
						record.setPmid(Integer.valueOf(Integer
								.parseInt(article.getPmid())));
						record.setTitle(article.getTitle());
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						record.setDate(dateFormat.format(new Date()));
						long result = recordManager
								.insertRecord(record);
						// The success toast only shows when the insert returns a row id above 0;
						// otherwise nothing is shown.
						if (result > 0L) {
							Toast.makeText(context, "求助成功", Toast.LENGTH_SHORT).show();
						}
						return;
					}
					// optString gives an empty string for a missing msg, which leads to the
					// generic failure toast.
					if (!jsonRet.optString("msg").isEmpty()) {
						Toast.makeText(context, jsonRet.optString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(context, "求助失败", Toast.LENGTH_SHORT).show();
					return;
				} catch (JSONException e) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}
}
