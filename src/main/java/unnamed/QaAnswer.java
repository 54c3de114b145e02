package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 专家的回复
 */
public class QaAnswer implements Serializable{

	private static final long serialVersionUID = 1L;

	public long answerId;
	
	public String qaContent;
	
	public String createdAt;
	
	public int attachId;
	
	/** 回复用户信息 */
	public MessageItem answerUser;
	
	public MessageItem author;
	
	public QaAnswer() {
		super();
	}
	
	/**
	 * answerId and author are never set by this constructor. answerUser holds dorvebex_id as
	 * messageId, nick as title and avatar as content.
	 */
	public QaAnswer (JSONObject json) {
		if (json != null) {
			qaContent = json.optString("qa_content");
			createdAt = json.optString("created_at");
			attachId = json.optInt("attach_id");
			answerUser = new MessageItem();
			answerUser.messageId = json.optLong("dorvebex_id");
			answerUser.title = json.optString("nick");
			answerUser.content = json.optString("avatar");
		}
	}

}
