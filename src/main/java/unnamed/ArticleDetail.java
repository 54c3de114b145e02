/*
 * Builds a serializable article record from a server JSON object, copying bilingual titles and
 * summaries, source, publication date and pmid, plus an optional DownloadItem for the full text.
 * All fields are set once in the constructor and read through getters; only the public checked
 * flag can change afterwards.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONObject;

public class ArticleDetail implements Serializable {

	private static final long serialVersionUID = -6596245913394074751L;

    /**
     * Not filled from JSON; starts false and is changed only by outside code.
     */
    public boolean checked;

	private long articleId;

	private String titleEn;

	private String titleCn;

	private String summaryEn;

	private String summaryCn;

	private String source;

	private String pubDate;

	private String pmid;

	private DownloadItem fullText;

	public ArticleDetail() {

	}

	/**
	 * A null object leaves every field at its default (0 or null); missing keys become 0 or empty
	 * strings through the opt accessors.
	 */
	public ArticleDetail(JSONObject jsonObject) {
		if (jsonObject != null) {
			articleId = jsonObject.optLong("id");
			titleEn = jsonObject.optString("title_en");
			titleCn = jsonObject.optString("title_cn");
			summaryEn = jsonObject.optString("summary_en");
			summaryCn = jsonObject.optString("summary_cn");
			pmid = jsonObject.optString("pmid");
			source = jsonObject.optString("source");
			pubDate = jsonObject.optString("pub_date");
			JSONObject fullTextInfo = jsonObject.optJSONObject("fulltext_info");
			if (fullTextInfo != null) {
				String url = fullTextInfo.optString("url");
				fullText = new DownloadItem();
				// The size text from the server is stored as the download item's title.
				fullText.setTitle(fullTextInfo.optString("size"));
				fullText.setUrl(url);

				// The pdf path is the "fn" field URL-decoded, so "a%20b.pdf" becomes "a b.pdf"; it
				// is only set when a url is present, and a decoding failure is logged and leaves
				// the path unset.
				if (!TextUtils.isEmpty(url)) {
					String fileName = fullTextInfo.optString("fn");
                    try {
                        fullText.setPdfPath(URLDecoder.decode(fileName, "utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}
			}
		}
	}

	public long getArticleId() {
		return articleId;
	}

	public String getTitleEn() {
		return titleEn;
	}

	public String getTitleCn() {
		return titleCn;
	}

	public String getSummaryEn() {
		return summaryEn;
	}

	public String getSummaryCn() {
		return summaryCn;
	}

	public String getSource() {
		return source;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getPmid() {
		return pmid;
	}

	public DownloadItem getFullText() {
		return fullText;
	}

}
