/*
 * Parses a guideline or subject entry from server JSON into a serializable record. It normalizes
 * the ids, top flag, description and file path, and turns each entry of "web_file_list" into a
 * DownloadItem with a decoded pdf file name. The JSON constructor fills the fields once and
 * getters read them; only the top flag and the public checked flag change afterwards. Both
 * constructors create webFiles, so getWebFiles never returns null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long guidelineId;

	private long subjectId;

	private int subType;

	private int branchId;

	private String author;

	private String title;

	private String titleCn;

	private String eTitle;

	private String description;

	private String publishDate;

	private String reference;

	private String fileSize;

	private String filePath;

	private String fileName;

	private String webFileSize;

	private String webFileUrl;

	private String hasSubInfo;

	private String hasBackVer;

	private String logoUrl;

	private int replyCount;

	private boolean top;

    public boolean checked;

	/**
	 * Raw list holding DownloadItem objects in the order of "web_file_list".
	 */
	private ArrayList webFiles;

	public ContentItem() {
		webFiles = new ArrayList();
	}

	public ContentItem(JSONObject jsonObject) {
		webFiles = new ArrayList();
		if (jsonObject != null) {
			long id = jsonObject.optLong("id");
			int type = jsonObject.optInt("sub_type");
			// For sub types 2 and 3 the entry's own id is a subject id and the guideline comes
			// from "guideline_id"; any other type treats the id as the guideline id and sets
			// subjectId to 0. For example, id 7, sub_type 2 and guideline_id 3 give guidelineId 3
			// and subjectId 7.
			if (type == 2 || type == 3) {
				guidelineId = jsonObject.optLong("guideline_id");
				subjectId = id;
			} else {
				guidelineId = id;
				subjectId = 0;
			}
			subType = type;
			branchId = jsonObject.optInt("branch_id");
			author = jsonObject.optString("author");
			title = jsonObject.optString("title");
			titleCn = jsonObject.optString("title_cn");
			publishDate = jsonObject.optString("publish_date");
			reference = jsonObject.optString("reference");
			replyCount = jsonObject.optInt("reply_count");
			webFileSize = jsonObject.optString("web_file_size");
			webFileUrl = jsonObject.optString("web_file_url");
			hasSubInfo = jsonObject.optString("has_sub_info");
			hasBackVer = jsonObject.optString("has_back_ver");
			// The null fallback keeps logoUrl null rather than empty when the key is missing.
			logoUrl = jsonObject.optString("logo_url", null);
			// Only the exact string "N" means not top; a missing key defaults to "N", while any
			// other value, including an empty one, sets top to true.
			String topFlag = jsonObject.optString("top_flg", "N");
			if ("N".equals(topFlag)) {
				top = false;
			} else {
				top = true;
			}
			eTitle = jsonObject.optString("e_title");
			description = jsonObject.optString("description");
			// Falls back to "content" when "description" is missing or empty.
			if (TextUtils.isEmpty(description)) {
				description = jsonObject.optString("content");
			}
			fileSize = jsonObject.optString("filesize");
			fileName = jsonObject.optString("filename");
			filePath = jsonObject.optString("filepath");
			if (!TextUtils.isEmpty(filePath) && !filePath.startsWith("http")) {
				filePath = "http://files.example" + filePath;
			}
			JSONArray webFileList = jsonObject.optJSONArray("web_file_list");
			if (webFileList != null && webFileList.length() > 0) {
				for (int i = 0; i < webFileList.length(); i ++) {
					JSONObject webFile = webFileList.optJSONObject(i);
					String url = webFile.optString("url");
					DownloadItem item = new DownloadItem();
					item.setTitle(webFile.optString("size"));
					item.setUrl(url);
					if (!TextUtils.isEmpty(url)) {
						// the file name sits between the "&n=" and "&k=" query parameters
						int pos1 = "&n=".length();
						// For "...&n=a%20b.pdf&k=1", pos2 + 3 points at "a%20b.pdf" and pos3 ends
						// it, giving "a b.pdf" after decoding.
						int pos2 = url.indexOf("&n=");
						int pos3 = url.indexOf("&k=");
                        try {
                            // A url without both markers, or a decoding error, leaves the pdf
                            // path unset, but the item is still added to webFiles.
                            String fileName = url.substring(pos2 + pos1, pos3);
                            item.setPdfPath(URLDecoder.decode(fileName, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
					webFiles.add(item);
				}
			}
		}
	}

	public int getBranchId() {
		return branchId;
	}

	public long getGuidelineId() {
		return guidelineId;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public int getSubType() {
		return subType;
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleCn() {
		return titleCn;
	}

	public String getETitle() {
		return eTitle;
	}

	public String getDescription() {
		return description;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getReference() {
		return reference;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getWebFileUrl() {
		return webFileUrl;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public ArrayList getWebFiles() {
		return webFiles;
	}
}
