/*
 * Stand-in for the rep-visit (MR) platform's API on mr.service.example: /mrapi/<endpoint>/<token>.
 * The token is one AccountRoutes handed out at the MR login. Reps, messages, FAQ, prescriptions and
 * the reps' opening letters come from stubs/server/data/mr.txt; per user it keeps what was read,
 * likes, debate votes, visit choices, package claims, statement answers and the private letters
 * sent, so the counts and flags the app shows follow what the user did.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.StubServer.fail;
import static stub.StubServer.ok;
import static stub.StubServer.q;

public class MrRoutes {

    static final String HOST = "mr.service.example";
    static final String PREFIX = "/mrapi/";

    private static final List<Map<String, String>> REPS = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> MESSAGES = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> FAQS = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> PRESCRIPTIONS = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> LETTERS = new ArrayList<Map<String, String>>();

    /** user|msgid of messages read, liked, whose statement was agreed, whose package was claimed. */
    private static final Set<String> READ = new HashSet<String>();
    private static final Set<String> LIKED = new HashSet<String>();
    private static final Set<String> AGREED = new HashSet<String>();
    private static final Map<String, String> CLAIMED = new HashMap<String, String>();
    /** user|msgid -> debate side (1 or 2) and visit choice (1 or 2). */
    private static final Map<String, Integer> VOTES = new HashMap<String, Integer>();
    private static final Map<String, Integer> VISITS = new HashMap<String, Integer>();
    /** msgid -> likes by all users on top of the seed count. */
    private static final Map<String, Integer> EXTRA_LIKES = new HashMap<String, Integer>();
    /** Letters users sent: user, rep (emr_dorvebex_id), msgid, content, created_at. */
    private static final List<Map<String, String>> SENT = new ArrayList<Map<String, String>>();
    /** user|rep -> number of rep letters the user has seen. */
    private static final Map<String, Integer> SEEN = new HashMap<String, Integer>();
    /** Reports received: "video-start|user|statistics_id" and "online|user|statistics_id|seconds|video". */
    private static final List<String> REPORTS = new ArrayList<String>();

    static void register() {
        load();
        StubServer.routePrefix(HOST, PREFIX, StubServer.utf8(MrRoutes::dispatch));
    }

    public static synchronized void reset() {
        READ.clear();
        LIKED.clear();
        AGREED.clear();
        CLAIMED.clear();
        VOTES.clear();
        VISITS.clear();
        EXTRA_LIKES.clear();
        SENT.clear();
        SEEN.clear();
        REPORTS.clear();
        load();
    }

    /** The letters a user has sent to reps, oldest first (content, rep, msgid, created_at). */
    public static synchronized List<Map<String, String>> sentLetters(String userId) {
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : SENT) {
            if (m.get("user").equals(userId)) {
                l.add(new LinkedHashMap<String, String>(m));
            }
        }
        return l;
    }

    /** The mobile number a user gave to claim a message's package, or null. */
    public static synchronized String claimedMobile(String userId, long msgId) {
        return CLAIMED.get(userId + "|" + msgId);
    }

    /** The statistics reports received, in order. */
    public static synchronized List<String> reports() {
        return new ArrayList<String>(REPORTS);
    }

    // ---------------------------------------------------------------- dispatch

    /** JSON answers go out as UTF-8 with their charset named, as the platform sends them. */
    static synchronized Object dispatch(StubServer.Request r) {
        String rest = r.path.substring(PREFIX.length());
        int slash = rest.indexOf('/');
        String endpoint = slash < 0 ? rest : rest.substring(0, slash);
        String token = slash < 0 ? "" : rest.substring(slash + 1);
        String user = AccountRoutes.mrUserForToken(token);
        if (user.isEmpty()) {
            return fail("登录已失效，请重新登录");
        }
        switch (endpoint) {
            case "check-admin": return "{\"success\":true,\"msg\":\"\",\"datalist\":{\"display\":\"1\"}}";
            case "api-company-msg": return feed(r, user, "company");
            case "api-dorvebex-msg": return feed(r, user, "dorvebex");
            case "api-unread": return unread(user);
            case "api-one-mr": return oneMr(r, user);
            case "api-one-mrv2": return oneMrV2(r, user);
            case "api-one-mr-debate-list": return debateList(r, user);
            case "api-one-emr-detail": return emrDetail(r, user);
            case "statement": return statement(r, user);
            case "statement-agree": return statementAgree(r, user);
            case "api-show-msgv2": return showMsg(r, user);
            case "api-msg-support": return support(r, user);
            case "api-vote-do": return vote(r, user);
            case "visitv2": return visit(r, user);
            case "visit-choosev2": return visitChoose(r, user);
            case "custom-prize": return prize(r, user);
            case "statistics-video-start":
                REPORTS.add("video-start|" + user + "|" + r.get("statistics_id"));
                return ok(true, "");
            case "statistics-online-time":
                REPORTS.add("online|" + user + "|" + r.get("statistics_id") + "|" + r.get("seconds") + "|" + r.get("videoplayseconds"));
                return ok(true, "");
            case "api-private-letter": return sessions(r, user);
            case "api-show-private": return conversation(r, user);
            case "api-public-letter": return sendLetter(r, user);
            case "question": return question(r);
            case "prescription": return prescription(r);
            case "api-show-survey": return page("调查问卷", "<p>感谢参与调查。</p>");
            case "api-show-package": return page("流量包", "<p>流量包已发放，请留意短信通知。</p>");
            default: return null;
        }
    }

    // ---------------------------------------------------------------- lists

    static Object feed(StubServer.Request r, String user, String type) {
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : MESSAGES) {
            if (type.equals(m.get("type"))) {
                all.add(m);
            }
        }
        return messagePage(all, r, user);
    }

    /** The page of these messages that the request asks for, each with its rep's fields. */
    static String messagePage(List<Map<String, String>> messages, StubServer.Request r, String user) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> m : page(messages, StubServer.toInt(r.get("page"), 1), StubServer.toInt(r.get("pagesize"), 20))) {
            sep(sb).append(messageJson(m, user, true));
        }
        return "{\"success\":true,\"msg\":\"\",\"datalist\":[" + sb + "]}";
    }

    static Object unread(String user) {
        int company = 0;
        int dorvebex = 0;
        for (Map<String, String> m : MESSAGES) {
            if (!READ.contains(user + "|" + m.get("id"))) {
                if ("company".equals(m.get("type"))) {
                    company++;
                } else {
                    dorvebex++;
                }
            }
        }
        return "{\"success\":true,\"msg\":\"\",\"datalist\":{\"company\":" + company + ",\"dorvebex\":" + dorvebex + "}}";
    }

    static Object oneMr(StubServer.Request r, String user) {
        Map<String, String> rep = repBy("userid", r.get("userid"));
        if (rep == null) {
            return fail("代表不存在");
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> m : page(messagesOf(rep), StubServer.toInt(r.get("page"), 1), StubServer.toInt(r.get("pagesize"), 20))) {
            sep(sb).append(messageJson(m, user, false));
        }
        return "{\"success\":true,\"msg\":\"\",\"datalist\":{" + repFields(rep) + ",\"list_message\":[" + sb + "]}}";
    }

    static Object oneMrV2(StubServer.Request r, String user) {
        Map<String, String> rep = repBy("userid", r.get("userid"));
        if (rep == null) {
            return fail("代表不存在");
        }
        StringBuilder unread = new StringBuilder();
        StringBuilder read = new StringBuilder();
        int unreadCount = 0;
        int readCount = 0;
        for (Map<String, String> m : messagesOf(rep)) {
            if (READ.contains(user + "|" + m.get("id"))) {
                sep(read).append(messageJson(m, user, false));
                readCount++;
            } else {
                sep(unread).append(messageJson(m, user, false));
                unreadCount++;
            }
        }
        return "{\"success\":true,\"msg\":\"\",\"datalist\":{" + repFields(rep)
                + ",\"introduction\":" + q(rep.get("introduction")) + ",\"emr_background\":" + q(rep.get("emr_background"))
                + ",\"close_qa_flag\":" + num(rep, "close_qa_flag") + ",\"hide_qa_flag\":" + num(rep, "hide_qa_flag")
                + ",\"iNoRead\":" + unreadCount + ",\"iIsRead\":" + readCount
                + ",\"aNoRead\":[" + unread + "],\"aIsRead\":[" + read + "]}}";
    }

    /** The rep's debates (messages with a vote), a page at a time, each with the rep's fields. */
    static Object debateList(StubServer.Request r, String user) {
        Map<String, String> rep = repBy("userid", r.get("userid"));
        if (rep == null) {
            return fail("代表不存在");
        }
        List<Map<String, String>> debates = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : messagesOf(rep)) {
            if (num(m, "is_vote_flag") == 1) {
                debates.add(m);
            }
        }
        return messagePage(debates, r, user);
    }

    static Object emrDetail(StubServer.Request r, String user) {
        Map<String, String> rep = repBy("userid", r.get("emrid"));
        if (rep == null) {
            return fail("代表不存在");
        }
        List<Map<String, String>> msgs = messagesOf(rep);
        int unreadNum = 0;
        for (Map<String, String> m : msgs) {
            if (!READ.contains(user + "|" + m.get("id"))) {
                unreadNum++;
            }
        }
        StringBuilder sb = new StringBuilder("{" + repFields(rep));
        for (String k : new String[]{"introduction", "emr_background", "hide_qa_msg"}) {
            sb.append(",\"").append(k).append("\":").append(q(rep.get(k)));
        }
        for (String k : new String[]{"close_qa_flag", "hide_qa_flag", "show_prescription_flag", "show_question_flag", "is_show_debate"}) {
            sb.append(",\"").append(k).append("\":").append(num(rep, k));
        }
        sb.append(",\"unreadnum\":").append(unreadNum);
        if (!msgs.isEmpty()) {
            Map<String, String> latest = msgs.get(0);
            sb.append(",\"message_id\":").append(latest.get("id")).append(",\"message_title\":").append(q(latest.get("title")))
                    .append(",\"message_date\":").append(q(latest.get("created_at")));
        }
        sb.append("}");
        return "{\"success\":true,\"msg\":\"\",\"datalist\":" + sb + "}";
    }

    // ---------------------------------------------------------------- one message

    static Object statement(StubServer.Request r, String user) {
        Map<String, String> m = message(r.get("message_id"));
        if (m == null) {
            return fail("消息不存在");
        }
        String text = str(m, "statement");
        int show = !text.isEmpty() && !AGREED.contains(user + "|" + m.get("id")) ? 1 : 0;
        return "{\"success\":true,\"msg\":" + q(text) + ",\"show_statement_flag\":" + show + "}";
    }

    static Object statementAgree(StubServer.Request r, String user) {
        Map<String, String> m = message(r.get("message_id"));
        if (m == null) {
            return fail("消息不存在");
        }
        if ("1".equals(r.get("select_id"))) {
            AGREED.add(user + "|" + m.get("id"));
        }
        return ok(true, "");
    }

    static Object showMsg(StubServer.Request r, String user) {
        Map<String, String> m = message(r.get("msgid"));
        if (m == null) {
            return fail("消息不存在");
        }
        String key = user + "|" + m.get("id");
        if (!str(m, "statement").isEmpty() && !AGREED.contains(key)) {
            return fail("请先阅读并同意声明");
        }
        READ.add(key);
        Map<String, String> rep = repBy("userid", m.get("rep"));
        String videoPath = str(m, "mobile_video_path");
        StringBuilder related = new StringBuilder();
        for (String id : str(m, "related").split(",")) {
            Map<String, String> rm = id.isEmpty() ? null : message(id);
            if (rm != null) {
                sep(related).append("{\"id\":").append(rm.get("id")).append(",\"title\":").append(q(rm.get("title"))).append("}");
            }
        }
        int packageFlag = CLAIMED.containsKey(key) ? 2 : 0;
        return "{\"success\":true,\"msg\":\"\",\"detail\":{"
                + "\"message_info\":{\"id\":" + m.get("id") + ",\"title\":" + q(m.get("title"))
                + ",\"video_path\":" + q(videoPath) + ",\"video_thumb\":" + q(str(m, "mobile_video_thumb"))
                + ",\"message_content\":" + q(m.get("message_content")) + ",\"statistics_id\":" + (10000 + Long.parseLong(m.get("id")))
                + ",\"created_at\":" + q(m.get("created_at")) + ",\"share_flag\":" + num(m, "share_flag")
                + ",\"ae_content\":" + q(str(m, "ae_content")) + ",\"support_count\":" + likes(m)
                + ",\"issupport\":" + (LIKED.contains(key) ? 1 : 0) + ",\"is_video_autoplay\":" + num(m, "is_video_autoplay") + "},"
                + "\"emr_user_info\":{\"userid\":" + rep.get("userid") + ",\"user_thumb\":" + q(rep.get("emr_avatar"))
                + ",\"user_name\":" + q(rep.get("manager_name")) + ",\"user_company\":" + q(rep.get("name_cn"))
                + ",\"emr_dorvebex_id\":" + rep.get("emr_dorvebex_id") + "},"
                + "\"qa_info\":{\"close_qa_flag\":" + num(rep, "close_qa_flag") + ",\"hide_qa_flag\":" + num(rep, "hide_qa_flag")
                + ",\"hide_qa_msg\":" + q(rep.get("hide_qa_msg")) + "},"
                + "\"award_info\":{\"credits\":" + num(m, "credits") + ",\"credit_type\":" + numOr(m, "credit_type", 1)
                + ",\"credit_flag\":" + num(m, "credit_flag") + ",\"message_award_status\":\"\",\"is_survey_award\":" + num(m, "is_survey_award") + "},"
                + "\"package_info\":{\"list_package_flag\":" + (packageFlag == 0 ? num(m, "list_package_flag") : 0)
                + ",\"is_flow_package_flag\":" + num(m, "is_flow_package_flag") + ",\"package_flag\":" + packageFlag
                + ",\"flow_package_delay_time\":" + num(m, "flow_package_delay_time")
                + ",\"is_package_custom_flag\":" + num(m, "is_package_custom_flag")
                + ",\"is_package_custom_msg\":" + q(str(m, "is_package_custom_msg")) + "},"
                + "\"vote_info\":{\"is_vote_flag\":" + num(m, "is_vote_flag") + ",\"vote_detail\":" + voteDetail(m) + "},"
                + "\"related_msg\":[" + related + "]}}";
    }

    static Object support(StubServer.Request r, String user) {
        Map<String, String> m = message(r.get("msgid"));
        if (m == null) {
            return fail("消息不存在");
        }
        if (!LIKED.add(user + "|" + m.get("id"))) {
            return fail("您已经赞过了");
        }
        Integer n = EXTRA_LIKES.get(m.get("id"));
        EXTRA_LIKES.put(m.get("id"), n == null ? 1 : n + 1);
        return ok(true, "");
    }

    static Object vote(StubServer.Request r, String user) {
        Map<String, String> m = message(r.get("msgid"));
        if (m == null || num(m, "is_vote_flag") != 1) {
            return fail("该消息没有投票");
        }
        int choose = StubServer.toInt(r.get("choose"), 0);
        if (choose != 1 && choose != 2) {
            return fail("请选择投票方");
        }
        String key = user + "|" + m.get("id");
        if (VOTES.containsKey(key)) {
            return fail("您已经投过票了");
        }
        VOTES.put(key, choose);
        return "{\"success\":true,\"msg\":\"\",\"datalist\":" + voteDetail(m) + "}";
    }

    static Object visit(StubServer.Request r, String user) {
        Map<String, String> m = message(r.get("message_id"));
        if (m == null) {
            return fail("消息不存在");
        }
        String visitMsg = str(m, "visit_msg");
        Integer choice = VISITS.get(user + "|" + m.get("id"));
        return "{\"success\":true,\"msg\":\"\",\"datalist\":{\"is_show_visit_flag\":" + (visitMsg.isEmpty() ? 0 : 1)
                + ",\"visit_msg\":" + q(visitMsg) + ",\"user_choose\":" + q(choice == null ? "N" : String.valueOf(choice)) + "}}";
    }

    static Object visitChoose(StubServer.Request r, String user) {
        Map<String, String> m = message(r.get("message_id"));
        if (m == null || str(m, "visit_msg").isEmpty()) {
            return fail("该消息没有拜访选择");
        }
        int choose = StubServer.toInt(r.get("choose"), 0);
        if (choose != 1 && choose != 2) {
            return fail("请选择");
        }
        VISITS.put(user + "|" + m.get("id"), choose);
        return ok(true, "");
    }

    static Object prize(StubServer.Request r, String user) {
        Map<String, String> m = message(r.get("message_id"));
        if (m == null || num(m, "is_package_custom_flag") == 0) {
            return fail("该消息没有可领取的流量包");
        }
        String key = user + "|" + m.get("id");
        if (CLAIMED.containsKey(key)) {
            return fail("您已经领取过了");
        }
        String mobile = r.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        CLAIMED.put(key, mobile);
        return "{\"success\":true,\"msg\":\"领取成功，流量将充值到" + mobile + "\"}";
    }

    // ---------------------------------------------------------------- private letters, FAQ, prescription

    static Object sessions(StubServer.Request r, String user) {
        List<String> lines = new ArrayList<String>();
        int totalUnread = 0;
        for (Map<String, String> rep : REPS) {
            List<Map<String, String>> conv = conversationOf(user, rep.get("emr_dorvebex_id"));
            if (conv.isEmpty()) {
                continue;
            }
            int unread = unreadOf(user, rep.get("emr_dorvebex_id"));
            totalUnread += unread;
            Map<String, String> last = conv.get(conv.size() - 1);
            lines.add("{\"session_id\":" + rep.get("emr_dorvebex_id") + ",\"doctor_dorvebex_id\":" + rep.get("emr_dorvebex_id")
                    + ",\"last_message_content\":" + q(last.get("content")) + ",\"send_date\":" + q(last.get("created_at"))
                    + ",\"one_session_unread\":" + unread + "," + repFields(rep) + "}");
        }
        // The list asks with page = the offset of its first row (0, 20, 40...).
        int offset = Math.max(0, StubServer.toInt(r.get("page"), 0));
        int size = StubServer.toInt(r.get("pagesize"), 20);
        StringBuilder sb = new StringBuilder();
        for (String line : StubServer.page(lines, offset, size)) {
            sep(sb).append(line);
        }
        return "{\"success\":true,\"msg\":\"\",\"private_unread\":" + totalUnread + ",\"datalist\":[" + sb + "]}";
    }

    static Object conversation(StubServer.Request r, String user) {
        String repId = r.get("emr_dorvebex_id");
        Map<String, String> rep = repBy("emr_dorvebex_id", repId);
        if (rep == null) {
            return fail("代表不存在");
        }
        List<Map<String, String>> conv = conversationOf(user, repId);
        SEEN.put(user + "|" + repId, repLetterCount(repId));
        List<Map<String, String>> newestFirst = new ArrayList<Map<String, String>>();
        for (int i = conv.size() - 1; i >= 0; i--) {
            newestFirst.add(conv.get(i));
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> l : page(newestFirst, StubServer.toInt(r.get("page"), 1), StubServer.toInt(r.get("pagesize"), 20))) {
            boolean mine = l.containsKey("user");
            sep(sb).append("{\"qa_content\":").append(q(l.get("content"))).append(",\"created_at\":").append(q(l.get("created_at")))
                    .append(",\"attach_id\":0,\"dorvebex_id\":").append(mine ? user : repId)
                    .append(",\"nick\":").append(q(mine ? "" : rep.get("manager_name")))
                    .append(",\"avatar\":").append(q(mine ? "" : rep.get("emr_avatar"))).append("}");
        }
        return "{\"success\":true,\"msg\":\"\",\"datalist\":[" + sb + "]}";
    }

    static Object sendLetter(StubServer.Request r, String user) {
        String repId = r.get("emr_dorvebex_id");
        if (repBy("emr_dorvebex_id", repId) == null) {
            return fail("代表不存在");
        }
        String content = r.get("qa_content").trim();
        if (content.isEmpty()) {
            return fail("请输入问题内容");
        }
        Map<String, String> l = new LinkedHashMap<String, String>();
        l.put("user", user);
        l.put("rep", repId);
        l.put("msgid", r.get("msgid"));
        l.put("content", content);
        l.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        SENT.add(l);
        return "{\"success\":true,\"msg\":\"提交成功\"}";
    }

    static Object question(StubServer.Request r) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> f : FAQS) {
            if (f.get("rep").equals(r.get("emr_dorvebex_id"))) {
                sep(sb).append("{\"id\":").append(f.get("id")).append(",\"title\":").append(q(f.get("title")))
                        .append(",\"content\":").append(q(f.get("content"))).append("}");
            }
        }
        return "{\"success\":true,\"msg\":\"\",\"datalist\":[" + sb + "]}";
    }

    static Object prescription(StubServer.Request r) {
        for (Map<String, String> p : PRESCRIPTIONS) {
            if (p.get("rep").equals(r.get("emr_dorvebex_id"))) {
                return "{\"success\":true,\"msg\":\"\",\"datalist\":{\"title\":" + q(p.get("title"))
                        + ",\"content\":" + q(p.get("content")) + "}}";
            }
        }
        return fail("暂无处方信息");
    }

    // ---------------------------------------------------------------- helpers

    static List<Map<String, String>> conversationOf(String user, String repId) {
        List<Map<String, String>> conv = new ArrayList<Map<String, String>>();
        for (Map<String, String> l : LETTERS) {
            if (l.get("rep").equals(repId)) {
                conv.add(l);
            }
        }
        for (Map<String, String> l : SENT) {
            if (l.get("user").equals(user) && l.get("rep").equals(repId)) {
                conv.add(l);
            }
        }
        return conv;
    }

    static int repLetterCount(String repId) {
        int n = 0;
        for (Map<String, String> l : LETTERS) {
            if (l.get("rep").equals(repId)) {
                n++;
            }
        }
        return n;
    }

    static int unreadOf(String user, String repId) {
        Integer seen = SEEN.get(user + "|" + repId);
        return repLetterCount(repId) - (seen == null ? 0 : seen);
    }

    /** The rep's messages, newest first (the seed order). */
    static List<Map<String, String>> messagesOf(Map<String, String> rep) {
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : MESSAGES) {
            if (m.get("rep").equals(rep.get("userid"))) {
                l.add(m);
            }
        }
        return l;
    }

    static String messageJson(Map<String, String> m, String user, boolean withRep) {
        String key = user + "|" + m.get("id");
        StringBuilder sb = new StringBuilder("{\"id\":" + m.get("id") + ",\"statistics_id\":" + (10000 + Long.parseLong(m.get("id")))
                + ",\"prev_msg_id\":0,\"next_msg_id\":0");
        for (String k : new String[]{"title", "description", "message_content", "mobile_video_path", "mobile_video_thumb",
                "message_mobile_thumb_index", "message_mobile_thumb_dynamic", "created_at"}) {
            // Lists carry the text of the message only; the page itself comes with api-show-msgv2.
            String v = "message_content".equals(k) ? str(m, k).replaceAll("<[^>]*>", "") : str(m, k);
            sb.append(",\"").append(k).append("\":").append(q(v));
        }
        sb.append(",\"credits\":").append(num(m, "credits")).append(",\"credit_type\":").append(numOr(m, "credit_type", 1))
                .append(",\"credit_flag\":").append(num(m, "credit_flag"))
                .append(",\"isread\":").append(READ.contains(key) ? 1 : 0)
                .append(",\"support_count\":").append(likes(m)).append(",\"is_support\":").append(LIKED.contains(key) ? 1 : 0)
                .append(",\"list_package_flag\":").append(CLAIMED.containsKey(key) ? 0 : num(m, "list_package_flag"))
                .append(",\"is_flow_package_flag\":").append(num(m, "is_flow_package_flag"));
        if (withRep) {
            sb.append(",").append(repFields(repBy("userid", m.get("rep"))));
        }
        return sb.append("}").toString();
    }

    static String repFields(Map<String, String> rep) {
        return "\"emr_avatar\":" + q(rep.get("emr_avatar")) + ",\"manager_name\":" + q(rep.get("manager_name"))
                + ",\"name_cn\":" + q(rep.get("name_cn")) + ",\"emr_dorvebex_id\":" + rep.get("emr_dorvebex_id")
                + ",\"userid\":" + rep.get("userid");
    }

    static String voteDetail(Map<String, String> m) {
        int v1 = num(m, "vote1");
        int v2 = num(m, "vote2");
        for (Map.Entry<String, Integer> e : VOTES.entrySet()) {
            if (e.getKey().endsWith("|" + m.get("id"))) {
                if (e.getValue() == 1) {
                    v1++;
                } else {
                    v2++;
                }
            }
        }
        int total = v1 + v2;
        int p1 = total == 0 ? 0 : Math.round(v1 * 100f / total);
        int p2 = total == 0 ? 0 : 100 - p1;
        return "{\"perc1\":" + p1 + ",\"vote1\":" + v1 + ",\"perc2\":" + p2 + ",\"vote2\":" + v2 + "}";
    }

    static int likes(Map<String, String> m) {
        Integer extra = EXTRA_LIKES.get(m.get("id"));
        return num(m, "support_count") + (extra == null ? 0 : extra);
    }

    static Map<String, String> message(String id) {
        for (Map<String, String> m : MESSAGES) {
            if (m.get("id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    static Map<String, String> repBy(String key, String value) {
        for (Map<String, String> rep : REPS) {
            if (rep.get(key).equals(value)) {
                return rep;
            }
        }
        return null;
    }

    /** Page n (1-based) of size items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        return StubServer.page(all, (page - 1) * size, size);
    }

    static String str(Map<String, String> m, String k) {
        String v = m.get(k);
        return v == null ? "" : v;
    }

    static int num(Map<String, String> m, String k) {
        return numOr(m, k, 0);
    }

    static int numOr(Map<String, String> m, String k, int def) {
        String v = m.get(k);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    static StringBuilder sep(StringBuilder sb) {
        if (sb.length() > 0) {
            sb.append(',');
        }
        return sb;
    }

    static StubServer.Response page(String title, String body) {
        StubServer.Response resp = new StubServer.Response();
        resp.headers.put("Content-Type", "text/html; charset=utf-8");
        resp.body = ("<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
                + "<p><a href=\"ymt::close\">关闭</a></p></body></html>").getBytes(StandardCharsets.UTF_8);
        return resp;
    }

    static void load() {
        REPS.clear();
        MESSAGES.clear();
        FAQS.clear();
        PRESCRIPTIONS.clear();
        LETTERS.clear();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<String, String>> record : StubServer.records("mr.txt")) {
            Map<String, String> rec = record.getValue();
            rec.replaceAll((key, value) -> "created_at".equals(key) && value.matches("-\\d+d")
                    ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(now - Long.parseLong(value.substring(1, value.length() - 1)) * 86400000L))
                    : value);
            String kind = record.getKey();
            if ("rep".equals(kind)) {
                REPS.add(rec);
            } else if ("msg".equals(kind)) {
                MESSAGES.add(rec);
            } else if ("faq".equals(kind)) {
                FAQS.add(rec);
            } else if ("rx".equals(kind)) {
                PRESCRIPTIONS.add(rec);
            } else if ("letter".equals(kind)) {
                LETTERS.add(rec);
            }
        }
    }
}
