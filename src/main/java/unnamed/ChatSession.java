/*
 * Builds a chat session summary from one flat JSON object, copying the session fields and creating
 * a Doctor whose id, name and avatar come from that same object. A null object leaves every field
 * at its default and doctor null.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 聊天会话基本信息
 */
public class ChatSession implements Serializable{

	private static final long serialVersionUID = 1L;

	public long sessionId;
	
	public long doctorDorvebexId;
	
	public String lastMessageContent;
	
	public String sendDate;
	
	/** 此会话的未读消息数 */
	public int oneSessionUnread;
	
	/** 讨论者 */
	public Doctor doctor;
	
	public ChatSession(JSONObject json){
		if(json != null){
			sessionId = json.optLong("session_id");
			doctorDorvebexId = json.optLong("doctor_dorvebex_id");
			lastMessageContent = json.optString("last_message_content");
			sendDate = json.optString("send_date");
			oneSessionUnread = json.optInt("one_session_unread");
			
			doctor = new Doctor();
			doctor.userId = json.optLong("userid");
			String emr_avatar = json.optString("emr_avatar");
			doctor.emrAvatar = emr_avatar;
			String manager_name = json.optString("manager_name");
			doctor.managerName = manager_name;
			doctor.nameCn = json.optString("name_cn");
			
			// userInfo packs the discussant the same way Message2 does: messageId is
			// emr_dorvebex_id, title is the manager name, content is the avatar string.
			MessageItem messageItem = new MessageItem();
			messageItem.messageId = json.optLong("emr_dorvebex_id");
			messageItem.title = manager_name;
			messageItem.content = emr_avatar;
			doctor.userInfo = messageItem;
		}
	}
}
