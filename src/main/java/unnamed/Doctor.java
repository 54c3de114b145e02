/*
 * Holds a discussant's profile, plus optional summaries of the latest message and user info. The
 * no-argument constructor leaves every field empty for callers such as ChatSession and Message2
 * that set a few fields by hand; the JSON constructor reads all fields from one flat object, where
 * missing numbers become 0 and missing strings become empty.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class Doctor implements Serializable{

	private static final long serialVersionUID = 1L;

	public long userId;
	
	public String managerName;
	
	public String nameCn;
	
	public String introduction;
	
	public String emrBackground;
	
	public String emrAvatar;
	
	public int closeQaFlag;
	
	public int hideQaFlag;
	public String hideQaMsg;
	
	/** 是否展示处方信息 */
	public int showPrescriptionFlag;
	
	public int showQuestionFlag;
	
	public int isShowDebate;
	
	/**
	 * 未读消息条数
	 */
	public int unreadNum;
	
	/**
	 * 最新的消息
	 */
	public Message2 latestMessage;
	
	/**
	 * 讨论者的用户信息
	 */
	public MessageItem userInfo;
	
	public Doctor() {
		super();
	}
	
	public Doctor(JSONObject json){
		if(json != null){
			userId = json.optLong("userid");
			managerName = json.optString("manager_name");
			nameCn = json.optString("name_cn");
			introduction = json.optString("introduction");
			emrBackground = json.optString("emr_background");
			emrAvatar = json.optString("emr_avatar");
			closeQaFlag = json.optInt("close_qa_flag");
			hideQaFlag = json.optInt("hide_qa_flag");
			hideQaMsg = json.optString("hide_qa_msg");
			showPrescriptionFlag = json.optInt("show_prescription_flag");
			showQuestionFlag = json.optInt("show_question_flag");
			isShowDebate = json.optInt("is_show_debate");
			unreadNum = json.optInt("unreadnum");
			
			long messageId = json.optLong("message_id");
			// latestMessage stays null unless message_id is positive; a missing id reads as 0 and
			// skips the block.
			if(messageId > 0){
				latestMessage = new Message2();
				latestMessage.id = messageId;
				latestMessage.title = json.optString("message_title");
				latestMessage.createdAt = json.optString("message_date");
			}
			// Only messageId is set here, so title and content stay null, unlike the MessageItem
			// that ChatSession builds.
			userInfo = new MessageItem();
			userInfo.messageId = json.optLong("emr_dorvebex_id");
		}
	}
}
