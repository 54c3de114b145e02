/*
 * Serializable record of one article help request: the article's PubMed id, its title and a date
 * string, which the help flows fill as yyyy-MM-dd.
 */
package unnamed;

import java.io.Serializable;

public class FullSearchHelp implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public and not final, so any code can reassign it.
	 */
	public static String PMID_KEY = "pmid";
	private String date;
	private Integer pmid;
	private String title;

	public Integer getPmid() {
		return pmid;
	}

	public void setPmid(Integer pmid) {
		this.pmid = pmid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
