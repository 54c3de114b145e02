/*
 * Turns JSON text from the server into lists of message, chat, answer and announcement objects,
 * and turns one JSON object into a detailed Message2. Each list parser first checks the root:
 * empty text returns null, and a false success with a non-empty msg is thrown as an Exception
 * carrying msg. A false success with no msg goes on parsing. Malformed text throws from the
 * JSONObject constructor. Most list parsers return null rather than an empty list when datalist is
 * missing or empty, while parseMessageSections returns a list, possibly empty, once the text
 * parses.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageParser {

    /**
     * Builds one Message2 per datalist element, each tagged with the caller's remark.
     * getJSONObject throws if an element is not an object.
     */
    public static ArrayList parseMessageList(String json, String remark) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(json);
        // A missing success key reads as false, so it takes the same path as an explicit failure.
        if (!jsonObject.optBoolean("success")) {
            String message = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(message)) {
                throw new Exception(message);
            }
        }

        ArrayList list = null;
        JSONArray jSONArray = jsonObject.optJSONArray("datalist");
        if (jSONArray != null && jSONArray.length() != 0) {
            list = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject object = jSONArray.getJSONObject(i);
                Message2 message = new Message2(object);
                message.remark = remark;
                list.add(message);
            }
        }

        return list;
    }

    /**
     * Reads the list_message array inside the datalist object and attaches one Doctor, built from
     * datalist's own fields, to every message. All messages share that instance, so a change made
     * through one shows in all.
     */
    public static ArrayList parseDetailList(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.optBoolean("success")) {
            String message = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(message)) {
                throw new Exception(message);
            }
        }

        ArrayList list = null;
        JSONObject dataObject = jsonObject.optJSONObject("datalist");
        JSONArray arr = dataObject.optJSONArray("list_message");
        // The Doctor is built only when there are messages. With no messages the method returns
        // null.
        if (arr != null && arr.length() != 0) {

            String emr_avatar = dataObject.optString("emr_avatar");
            String manager_name = dataObject.optString("manager_name");

            Doctor doctor = new Doctor();

            // userInfo reuses MessageItem fields: messageId holds "emr_dorvebex_id", title the
            // manager name and content the avatar.
            MessageItem userInfo = new MessageItem();
            userInfo.messageId = dataObject.optLong("emr_dorvebex_id");
            userInfo.title = manager_name;
            userInfo.content = emr_avatar;

            doctor.userInfo = userInfo;

            doctor.userId = dataObject.optLong("userid");
            doctor.emrAvatar = emr_avatar;
            doctor.managerName = manager_name;
            doctor.nameCn = dataObject.optString("name_cn");

            list = new ArrayList();

            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                if (object != null) {
                    // This field set is narrower than parseMessageBasic's: it has no thumbnail,
                    // support or package fields.
                    Message2 message = new Message2();
                    message.id = object.optLong("id");
                    message.prevMsgId = object.optLong("prev_msg_id");
                    message.nextMsgId = object.optLong("next_msg_id");
                    message.title = object.optString("title");
                    message.description = object.optString("description");
                    message.messageContent = object.optString("message_content");
                    message.createdAt = object.optString("created_at");
                    message.credits = object.optInt("credits");
                    message.creditFlag = object.optInt("credit_flag");
                    message.isRead = object.optInt("isread");

                    message.doctor = doctor;

                    list.add(message);
                }
            }
        }

        return list;
    }


    /**
     * Flattens unread and read messages into one list for a sectioned view. A type 0 ListItem
     * carries a section label and count, and it is followed by type 1 ListItems, each wrapping a
     * Message2. Example: iNoRead 2 and iIsRead 1 with matching arrays give [unread header (value
     * 2), item, item, read header (value 1), item].
     */
    public static ArrayList parseMessageSections(String json, int type, String remark) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.optBoolean("success")) {
            String message = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(message)) {
                throw new Exception(message);
            }
        }

        ArrayList list = new ArrayList();
        JSONObject dataObject = jsonObject.optJSONObject("datalist");

        String emr_avatar = dataObject.optString("emr_avatar");
        String manager_name = dataObject.optString("manager_name");

        // One Doctor, which also carries introduction and background, is shared by every message
        // in both sections.
        Doctor doctor = new Doctor();
        MessageItem userInfo = new MessageItem();
        userInfo.messageId = dataObject.optLong("emr_dorvebex_id");
        userInfo.title = manager_name;
        userInfo.content = emr_avatar;
        doctor.userInfo = userInfo;
        doctor.userId = dataObject.optLong("userid");
        doctor.managerName = manager_name;
        doctor.nameCn = dataObject.optString("name_cn");
        doctor.introduction = dataObject.optString("introduction");
        doctor.emrAvatar = emr_avatar;
        doctor.emrBackground = dataObject.optString("emr_background");


        int iNoRead = dataObject.optInt("iNoRead");
        int iIsRead = dataObject.optInt("iIsRead");
        // A section appears only when its count from iNoRead or iIsRead is above 0. The header
        // shows that count, but the number of items added follows the array's length, so the two
        // can differ.
        if (iNoRead > 0) {
            MessageRecyclerAdapter.ListItem obj = new MessageRecyclerAdapter.ListItem();
            obj.type = 0;
            obj.value = iNoRead;
            // Type 1 picks the labels that add 动态 (updates) to unread/read. Any other value gets
            // the short unread/read labels.
            if (type == 1) {
                obj.label = "未读动态";
            } else {
                obj.label = "未读";

            }
            list.add(obj);

            JSONArray unreadArray = dataObject.optJSONArray("aNoRead");

            for (int j = 0; j < unreadArray.length(); j++) {
                // optJSONObject yields null for an element that is not an object, and such
                // elements add no row.
                JSONObject object = unreadArray.optJSONObject(j);
                if (object != null) {
                    MessageRecyclerAdapter.ListItem item = new MessageRecyclerAdapter.ListItem();
                    item.type = 1;


                    Message2 message = parseMessageBasic(object);
                    message.remark = remark;
                    item.data = message;
                    message.doctor = doctor;
                    list.add(item);

                }
            }
        }

        if (iIsRead > 0) {
            MessageRecyclerAdapter.ListItem obj = new MessageRecyclerAdapter.ListItem();
            obj.type = 0;
            obj.value = iIsRead;
            if (type == 1) {
                obj.label = "已读动态";
            } else {
                obj.label = "已读";
            }
            list.add(obj);


            JSONArray readArray = dataObject.optJSONArray("aIsRead");

            for (int k = 0; k < readArray.length(); k++) {
                JSONObject object = readArray.optJSONObject(k);
                if (object != null) {
                    MessageRecyclerAdapter.ListItem item = new MessageRecyclerAdapter.ListItem();
                    item.type = 1;
                    Message2 message = parseMessageBasic(object);
                    message.remark = remark;
                    message.doctor = doctor;
                    item.data = message;
                    list.add(item);
                }
            }
        }

        return list;
    }


    /**
     * Shared field mapping for section items. Absent keys become 0 or an empty string through
     * optInt, optLong and optString.
     */
    private static Message2 parseMessageBasic(JSONObject object) {
        Message2 message = new Message2();
        message.id = object.optLong("id");
        message.prevMsgId = object.optLong("prev_msg_id");
        message.nextMsgId = object.optLong("next_msg_id");
        message.title = object.optString("title");
        message.description = object.optString("description");
        message.messageContent = object.optString("message_content");
        message.messageMobileThumbDynamic = object.optString("message_mobile_thumb_dynamic");//缩略图
        message.createdAt = object.optString("created_at");
        message.credits = object.optInt("credits");
        message.creditFlag = object.optInt("credit_flag");
        message.supportCount = object.optInt("support_count");
        message.isRead = object.optInt("isread");//是否已读
        message.isSupport = object.optInt("is_support");//是否赞了
        message.listPackageFlag = object.optInt("list_package_flag");
        message.isFlowPackageFlag = object.optInt("is_flow_package_flag");
        return message;
    }


    /**
     * Same flow as parseMessageList, but each element becomes a ChatSession through its JSONObject
     * constructor and no remark is set.
     */
    public static ArrayList parseSimpleMessages(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.optBoolean("success")) {
            String message = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(message)) {
                throw new Exception(message);
            }
        }

        ArrayList list = null;
        JSONArray jSONArray = jsonObject.optJSONArray("datalist");
        if (jSONArray != null && jSONArray.length() != 0) {
            list = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject object = jSONArray.getJSONObject(i);
                ChatSession chatSession = new ChatSession(object);
                list.add(chatSession);
            }
        }

        return list;
    }


    /**
     * Each datalist element becomes a QaAnswer built from its object.
     */
    public static ArrayList parseQaItems(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.optBoolean("success")) {
            String message = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(message)) {
                throw new Exception(message);
            }
        }

        ArrayList list = null;
        JSONArray jSONArray = jsonObject.optJSONArray("datalist");
        if (jSONArray != null && jSONArray.length() != 0) {
            list = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject object = jSONArray.getJSONObject(i);

                QaAnswer qaAnswer = new QaAnswer(object);
                list.add(qaAnswer);
            }
        }

        return list;
    }

    /**
     * Each datalist element becomes an Announcement built from its object.
     */
    public static ArrayList parseAnnouncements(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(json);
        if (!jsonObject.optBoolean("success")) {
            String message = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(message)) {
                throw new Exception(message);
            }
        }

        ArrayList list = null;
        JSONArray jSONArray = jsonObject.optJSONArray("datalist");
        if (jSONArray != null && jSONArray.length() != 0) {
            list = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject object = jSONArray.getJSONObject(i);

                Announcement announcement = new Announcement(object);
                list.add(announcement);
            }
        }

        return list;
    }


    /**
     * Wraps every registered-trademark sign in sup tags for HTML display, e.g. "Name®" becomes
     * "Name<sup>®</sup>". Null or empty input gives an empty string.
     */
    public static String formatTrademark(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replace("\u00AE", "<sup>\u00AE</sup>");

    }

    /**
     * Builds a detailed Message2 from one object split into optional sections. Each missing
     * section leaves its fields at Message2's defaults, and a null object returns null.
     */
    public static Message2 parseMessage(JSONObject jObject) {

        if (jObject == null) {
            return null;
        }

        Message2 message = new Message2();

        JSONObject messageInfo = jObject.optJSONObject("message_info");
        JSONObject emrUserInfoObject = jObject.optJSONObject("emr_user_info"); // 动态医生信息
        JSONObject qaInfoObject = jObject.optJSONObject("qa_info"); // 问答控制信息
        JSONObject awardInfoObject = jObject.optJSONObject("award_info"); // 奖励及奖励控制信息
        JSONObject packageInfoObject = jObject.optJSONObject("package_info"); // 小包裹信息
        JSONObject voteInfoObject = jObject.optJSONObject("vote_info"); //投票信息
        JSONArray relatedMessagesArray = jObject.optJSONArray("related_msg");//关联动态

        if (messageInfo != null) {
            message.id = messageInfo.optLong("id");
            message.title = messageInfo.optString("title");
            message.mobileVideoPath = messageInfo.optString("video_path");
            message.mobileVideoThumb = messageInfo.optString("video_thumb");
            message.messageContent = messageInfo.optString("message_content");
            message.statisticsId = messageInfo.optLong("statistics_id");

            message.createdAt = messageInfo.optString("created_at");
            message.shareFlag = messageInfo.optInt("share_flag");
            message.aeContent = messageInfo.optString("ae_content");
            message.supportCount = messageInfo.optInt("support_count");
            message.isSupport = messageInfo.optInt("issupport");
            message.isVideoAutoplay = messageInfo.optInt("is_video_autoplay");
        }

        // Doctor Info
        if (emrUserInfoObject != null) {
            // This block maps user_thumb, user_name and user_company onto the same Doctor fields
            // that the list parsers fill from emr_avatar, manager_name and name_cn. It also
            // repeats the MessageItem field reuse.
            Doctor doctor = new Doctor();
            doctor.userId = emrUserInfoObject.optLong("userid");//医生id
            String emrAvatar = emrUserInfoObject.optString("user_thumb");
            String managerName = emrUserInfoObject.optString("user_name");

            doctor.emrAvatar = emrAvatar;
            doctor.managerName = managerName;
            doctor.nameCn = emrUserInfoObject.optString("user_company");

            MessageItem userInfo = new MessageItem();
            userInfo.messageId = emrUserInfoObject.optLong("emr_dorvebex_id");
            userInfo.title = managerName;
            userInfo.content = emrAvatar;

            doctor.userInfo = userInfo;

            message.doctor = doctor;
        }

        if (qaInfoObject != null) {
            // close_qa_flag defaults to 1 when absent, while hide_qa_flag defaults to 0. summary
            // holds hide_qa_msg.
            message.closeQaFlag = qaInfoObject.optInt("close_qa_flag", 1);
            message.hideQaFlag = qaInfoObject.optInt("hide_qa_flag");
            message.summary = qaInfoObject.optString("hide_qa_msg");
        }
        if (awardInfoObject != null) {
            message.credits = awardInfoObject.optInt("credits");//奖励分数
            // credit_type also defaults to 1 when its key is missing.
            message.creditType = awardInfoObject.optInt("credit_type", 1);
            message.creditFlag = awardInfoObject.optInt("credit_flag");
            message.messageAwardStatus = awardInfoObject.optString("message_award_status");
            message.isSurveyAward = awardInfoObject.optInt("is_survey_award");
        }

        if (packageInfoObject != null) {
            message.listPackageFlag = packageInfoObject.optInt("list_package_flag");
            message.isFlowPackageFlag = packageInfoObject.optInt("is_flow_package_flag");
            message.packageFlag = packageInfoObject.optInt("package_flag");
            message.flowPackageDelayTime = packageInfoObject.optInt("flow_package_delay_time");
            message.isPackageCustomFlag = packageInfoObject.optInt("is_package_custom_flag");
            // packageCustomMsg is read from the key is_package_custom_msg.
            message.packageCustomMsg = packageInfoObject.optString("is_package_custom_msg");
        }

        if (voteInfoObject != null) {
            message.isVoteFlag = voteInfoObject.optInt("is_vote_flag");
            // vote_detail is read only when is_vote_flag is exactly 1. Any other value leaves
            // voteDetail unset.
            if (message.isVoteFlag == 1) {
                JSONObject vote_detail_object = voteInfoObject.optJSONObject("vote_detail");
                VoteDetail votedetail = new VoteDetail();
                votedetail.perc1 = vote_detail_object.optInt("perc1");
                votedetail.perc2 = vote_detail_object.optInt("perc2");
                votedetail.vote1 = vote_detail_object.optInt("vote1");
                votedetail.vote2 = vote_detail_object.optInt("vote2");
                message.voteDetail = votedetail;
            }
        }

        if (relatedMessagesArray != null && relatedMessagesArray.length() > 0) {
            // Related messages keep only id and title. The list stays unset when the array is
            // absent or empty.
            message.relatedMessages = new ArrayList<Message2>();
            for (int j = 0; j < relatedMessagesArray.length(); j++) {
                JSONObject relatedMsg = relatedMessagesArray.optJSONObject(j);
                Message2 m2 = new Message2();
                m2.id = relatedMsg.optLong("id");
                m2.title = relatedMsg.optString("title");
                message.relatedMessages.add(m2);
            }
        }
        return message;
    }


}
