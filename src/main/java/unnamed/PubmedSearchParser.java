/*
 * Fetches PubMed search results as JSON through AccountApi and turns the reply into a list of
 * PubmedArticle. parseArticles reads the data_list array item by item, copying each item's fields
 * and its type and author lists. The outcome flag parseStatus is static, so every instance shares
 * it, and no call resets it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubmedSearchParser {
	/**
	 * Starts at -1; 1 marks an empty data_list and 0 a null item, while a full parse leaves it
	 * unchanged.
	 */
	public static int parseStatus = -1;
	private Context context;
	private AccountApi apiClient;

	public PubmedSearchParser(Context context) {
		this.context = context;
		this.apiClient = new AccountApi(this.context);
	}

	public String fetchJson(String keyword) {
		return apiClient.searchPubmed(keyword);
	}
	
	/**
	 * Each item needs every key read below, because JSONObject.getString and getJSONArray throw
	 * when one is missing; the catch then returns the articles already added, so that item and all
	 * after it are dropped.
	 */
	public List parseArticles(String json) {
		List articles = new ArrayList();
		try {
			JSONObject root = new JSONObject(json);
			JSONArray dataList = root
					.getJSONArray("data_list");
			articles = new ArrayList();
			if (dataList.length() == 0) {
				parseStatus = 1;
				return articles;
			}
			for (int i = 0; i < dataList.length(); i++) {
				JSONObject item = dataList
						.getJSONObject(i);

				if (item == null) {
					parseStatus = 0;
					return articles;
				}
				PubmedArticle article = new PubmedArticle();
				article.setPmid(item.getString("pmid")
						);
				article.setTitle(item
						.getString("title"));
				article.setPubDate(item
						.getString("pubDate"));
				article
						.setPublication(item
								.getString("publication"));
				article.setVolume(item
						.getString("volume"));
				article.setIssue(item
						.getString("issue"));
				article.setPageNum(item
						.getString("pagenum"));
				
				article
						.setLanguage(item
								.getString("language"));
				article.setPubType(item
						.getString("pubType"));
				article.setIssn(item
						.getString("issn"));
				article.setEssn(item
						.getString("essn"));
				ArrayList typeList = new ArrayList();
				JSONArray typeArray = item
						.getJSONArray("publicationTypeList");
				for (int j = 0; j < typeArray.length(); j++) {
					typeList.add(typeArray.getString(j));
				}
				
				
				article
						.setPublicationTypes(typeList);
				ArrayList authors = new ArrayList();
				JSONArray authorArray = item
						.getJSONArray("authorList");
				for (int k = 0; k < authorArray.length(); k++) {
					authors.add(authorArray.getString(k));
				}
				
				article.setAuthors(authors);
				// hasAbstract arrives as a string; a non-numeric value throws
				// NumberFormatException, which the Throwable branch catches, ending the parse
				// early.
				article.setHasAbstract(Integer
						.parseInt(item
								.getString("hasAbstract")));
				articles.add(article);
			}
		}

		catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			// any other failure also yields the articles parsed so far
		}
		// The result is never null; a failed parse returns an empty or partial list.
		return articles;
	}
}
