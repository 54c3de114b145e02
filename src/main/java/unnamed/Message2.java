/*
 * Models one message with its display, credit, package, vote and video flags, parsed from a flat
 * JSON object. The JSON constructor also builds a Doctor from discussant fields in the same
 * object, a VoteDetail when is_vote_flag is 1, and a list of related messages holding only id and
 * title. The no-argument constructor leaves every field at its default and is used for those
 * related entries and for Doctor.latestMessage.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message2 implements Serializable{

	private static final long serialVersionUID = 1L;

	public long id;
	
	public long statisticsId;
	
	public long prevMsgId;
	
	public long nextMsgId;
	
	public int showQuestionFlag;
	
	public int showPrescriptionFlag;
	
	public int isSurveyAward;
	
	public String title;
	
	public String description;
	
	public String messageContent;
	
	public String mobileVideoPath;
	
	public String mobileVideoThumb;
	
	public String createdAt;
	
	public int credits;
	
	public int creditType;
	
	public int creditFlag;
	
	public String messageAwardStatus;
	
	public int isRead;
	
	public int shareFlag;
	
	public String aeContent;
	
	public int closeQaFlag;
	
	public int hideQaFlag;
	
	public String remark;
	
	public String messageMobileThumbIndex;
	
	public String messageMobileThumbDynamic;
	
	public int supportCount;
	
	/**
	 * 是否支持该讨论
	 */
	public int isSupport;
	
	/**
	 * 消息列表包的标识
	 */
	public int listPackageFlag;
	
	/**
	 * 是否有限流量包下载标识
	 */
	public int isFlowPackageFlag;
	
	public int packageFlag;
	
	/**
	 * 限流量包定时限定时间
	 */
	public int flowPackageDelayTime;
	
	/**
	 * 问卷标识
	 */
	public int isVoteFlag;
	
	/**
	 * 视频自动播放标识，1：开启自动播放，0：不自动播放
	 */
	public int isVideoAutoplay;
	
	public String summary;
	
	/**
	 * Set only when is_vote_flag is 1; otherwise it stays null.
	 */
	public VoteDetail voteDetail;
	
	public int isPackageCustomFlag;
	
	/**
	 * 定制开发提示信息
	 */
	public String packageCustomMsg;
	
	/**
	 * 相关文献
	 */
	public ArrayList relatedMessages;
	
	/**
	 * 讨论者信息
	 */
	public Doctor doctor;
	
	public Message2() {
		super();
	}

	public Message2(JSONObject json){
		super();
		if(json != null){
			id = json.optLong("id");
			statisticsId = json.optLong("statistics_id");
			prevMsgId = json.optLong("prev_msg_id");
			nextMsgId = json.optLong("next_msg_id");
			showQuestionFlag = json.optInt("show_question_flag");
			showPrescriptionFlag = json.optInt("show_prescription_flag");
			isSurveyAward = json.optInt("is_survey_award");
			title = json.optString("title");
			description = json.optString("description");
			messageContent = json.optString("message_content");
			mobileVideoPath = json.optString("mobile_video_path");
			mobileVideoThumb = json.optString("mobile_video_thumb");
			createdAt = json.optString("created_at");
			credits = json.optInt("credits");
			// credit_type defaults to 1 when absent, whereas the other int fields here default to
			// 0.
			creditType = json.optInt("credit_type", 1);
			creditFlag = json.optInt("credit_flag");
			messageAwardStatus = json.optString("message_award_status");
			isRead = json.optInt("isread");
			shareFlag = json.optInt("share_flag");
			aeContent = json.optString("ae_content");
			// close_qa_flag likewise defaults to 1 when the key is missing.
			closeQaFlag = json.optInt("close_qa_flag",1);
			hideQaFlag = json.optInt("hide_qa_flag");
			messageMobileThumbIndex = json.optString("message_mobile_thumb_index");
			messageMobileThumbDynamic = json.optString("message_mobile_thumb_dynamic");
			supportCount = json.optInt("support_count");
			isSupport = json.optInt("is_support");
			// Two key spellings are read: is_support first, and issupport only when that gives 0,
			// so a stored 0 under is_support still falls back to issupport.
			if (isSupport == 0) {
				isSupport = json.optInt("issupport");
			}
			listPackageFlag = json.optInt("list_package_flag");
			isFlowPackageFlag = json.optInt("is_flow_package_flag");
			packageFlag = json.optInt("package_flag");
			flowPackageDelayTime = json.optInt("flow_package_delay_time");
			isVoteFlag = json.optInt("is_vote_flag");
			isVideoAutoplay = json.optInt("is_video_autoplay");
			// The vote block is read only when the flag is exactly 1; each perc and vote value
			// inside vote_detail defaults to 0 when missing.
			if (isVoteFlag == 1) {
				JSONObject objectVote = json.optJSONObject("vote_detail");
				voteDetail = new VoteDetail();
				voteDetail.perc1 = objectVote.optInt("perc1");
				voteDetail.perc2 = objectVote.optInt("perc2");
				voteDetail.vote1 = objectVote.optInt("vote1");
				voteDetail.vote2 = objectVote.optInt("vote2");
			}
			isPackageCustomFlag = json.optInt("is_package_custom_flag");
			// The message is read from the key is_package_custom_msg, not package_custom_msg.
			packageCustomMsg = json.optString("is_package_custom_msg");
			
			String emr_avatar = json.optString("emr_avatar");
			String manager_name = json.optString("manager_name");
			String name_cn = json.optString("name_cn");
			
			// 讨论者信息
			doctor = new Doctor();
			// The MessageItem holds discussant data: messageId is emr_dorvebex_id, title is the
			// manager name and content is the avatar. ChatSession fills it the same way.
			MessageItem msgItem = new MessageItem();
			msgItem.messageId = json.optLong("emr_dorvebex_id");
			msgItem.title = manager_name;
			msgItem.content = emr_avatar;
			doctor.userInfo = msgItem;
			doctor.userId = json.optLong("userid");
			doctor.emrAvatar = emr_avatar;
			doctor.managerName = manager_name;
			doctor.nameCn = name_cn;
			
			// 相关文献
			JSONArray relatedMsgArray = json.optJSONArray("related_msg");
			// relatedMessages stays null when related_msg is missing or empty, so readers see null
			// rather than an empty list.
			if(relatedMsgArray != null && relatedMsgArray.length() > 0){
				relatedMessages = new ArrayList<Message2>();
				JSONObject relatedMsgObject = null;
				Message2 message = null;
				// Each entry becomes a bare Message2 with only id and title set; all its other
				// fields keep their defaults.
				for(int i = 0; i < relatedMsgArray.length(); i++){
					relatedMsgObject = relatedMsgArray.optJSONObject(i);
					message = new Message2();
					message.id = relatedMsgObject.optLong("id");
					message.title = relatedMsgObject.optString("title");
					relatedMessages.add(message);
				}
			}
		}
	}
}
