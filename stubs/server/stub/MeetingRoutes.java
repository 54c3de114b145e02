/*
 * Stand-in for the meeting servers: the V-meeting API on api.example (join by code, past
 * meetings, agenda, survey, material groups and files, vote, Q&A), the meeting schedule API on
 * meeting-host.example and data-host.example, and the meeting files, slides, photos and videos
 * on files.example / thumbs.example. Seed content comes from stubs/server/data/meeting.txt;
 * survey answers, votes and questions are kept in memory.
 */
package stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static stub.StubServer.toInt;
import static stub.StubServer.q;

public class MeetingRoutes {

    private static final String V_API = "/api/v3/meeting/index.api.php";

    /** Seed records by kind (vmeeting, vinfo, vfile, ...), each a map of its fields. */
    static final Map<String, List<Map<String, String>>> DATA = new HashMap<String, List<Map<String, String>>>();

    /** Survey answers: meetingId -> token -> answers (question number -> option index). */
    static final Map<String, Map<String, Map<String, Integer>>> SURVEYS = new HashMap<String, Map<String, Map<String, Integer>>>();
    /** Votes: meetingId/question -> counts per option; VOTERS holds meetingId/token once voted. */
    static final Map<String, int[]> VOTES = new HashMap<String, int[]>();
    static final Set<String> VOTERS = new HashSet<String>();
    /** Questions asked through the Q&A page, per meeting, oldest first. */
    static final Map<String, List<Map<String, String>>> QUESTIONS = new HashMap<String, List<Map<String, String>>>();

    static synchronized void register() {
        load();
        StubServer.route("api.example", V_API, MeetingRoutes::vmeeting);
        StubServer.route("meeting-host.example", "/api/company/getmeeting.api.php", MeetingRoutes::getMeeting);
        StubServer.route("meeting-host.example", "/api/company/getmeetinginfo.api.php", MeetingRoutes::getMeetingInfo);
        StubServer.route("meeting-host.example", "/api/company/getmeetingflag.api.php", MeetingRoutes::getMeetingFlag);
        StubServer.route("meeting-host.example", "/api/company/getmeetinglasttime.api.php", MeetingRoutes::getLastTime);
        StubServer.route("data-host.example", "/api/meeting/getallinfo.php", MeetingRoutes::getAllInfo);
        registerFiles();
    }

    // ---------------------------------------------------------------- seed data

    static void load() {
        DATA.clear();
        for (Map.Entry<String, Map<String, String>> record : StubServer.records("meeting.txt")) {
            Map<String, String> rec = record.getValue();
            rec.replaceAll((key, value) -> resolveDate(value.replace("\\r\\n", "\r\n")));
            list(record.getKey()).add(rec);
        }
    }

    static List<Map<String, String>> list(String kind) {
        return DATA.computeIfAbsent(kind, k -> new ArrayList<Map<String, String>>());
    }

    /** "@N-DD rest" becomes yyyy-MM-DD rest, N months from today. */
    static String resolveDate(String value) {
        if (!value.matches("@-?\\d+-\\d\\d.*")) {
            return value;
        }
        int dash = value.indexOf('-', 2);
        int months = Integer.parseInt(value.substring(1, dash));
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM").format(cal.getTime()) + value.substring(dash);
    }

    static List<Map<String, String>> where(String kind, String key, String value) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : list(kind)) {
            if (value.equals(r.get(key))) {
                out.add(r);
            }
        }
        return out;
    }

    static Map<String, String> first(String kind, String key, String value) {
        List<Map<String, String>> l = where(kind, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static <T> List<T> page(List<T> all, StubServer.Request r, int defNum) {
        return StubServer.page(all, toInt(r.get("start"), 0), toInt(r.get("num"), defNum));
    }

    // ---------------------------------------------------------------- JSON

    /** Raw JSON text, put into the output as it is. */
    static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }

        public String toString() {
            return json;
        }
    }

    static String val(Object v) {
        if (v == null) {
            return "null";
        }
        if (v instanceof Raw || v instanceof Number || v instanceof Boolean) {
            return v.toString();
        }
        if (v instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : (List<?>) v) {
                if (b.length() > 1) {
                    b.append(',');
                }
                b.append(val(o));
            }
            return b.append(']').toString();
        }
        if (v instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (b.length() > 1) {
                    b.append(',');
                }
                b.append(q(String.valueOf(e.getKey()))).append(':').append(val(e.getValue()));
            }
            return b.append('}').toString();
        }
        return q(v.toString());
    }

    /** obj("a", 1, "b", "x") -> {"a":1,"b":"x"} */
    static Raw obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return new Raw(val(m));
    }

    /** The record's fields named, numbers for the keys listed in ints. */
    static Raw pick(Map<String, String> rec, String[] keys, String... ints) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        Set<String> numeric = new HashSet<String>(java.util.Arrays.asList(ints));
        for (String k : keys) {
            String v = rec.get(k);
            m.put(k, numeric.contains(k) ? (Object) Integer.valueOf(toInt(v == null ? "0" : v, 0)) : (v == null ? "" : v));
        }
        return new Raw(val(m));
    }

    /** Wraps JSON for a <script src> call when the page asks with callback=. */
    static String jsonp(StubServer.Request r, Raw json) {
        String cb = r.get("callback");
        return cb.matches("[A-Za-z_][A-Za-z0-9_]*") ? cb + "(" + json + ");" : json.toString();
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- V-meeting (api.example)

    static final String[] VMEETING_KEYS = {"id", "code", "title", "address", "content", "description", "thumb", "starttime", "hasvote", "hasqa"};

    static Object vmeeting(StubServer.Request r) {
        String action = r.get("action");
        if ("info".equals(action)) {
            return vinfo(r);
        } else if ("list".equals(action)) {
            return vlist(r);
        } else if ("infolist".equals(action)) {
            return vinfolist(r);
        } else if ("resource".equals(action)) {
            return vresource(r);
        } else if ("survey".equals(action)) {
            return surveyPage(r);
        } else if ("survey_submit".equals(action)) {
            return surveySubmit(r);
        } else if ("vote".equals(action)) {
            return votePage(r);
        } else if ("vote_submit".equals(action)) {
            return voteSubmit(r);
        } else if ("qa".equals(action)) {
            return qaPage(r);
        } else if ("qa_submit".equals(action)) {
            return qaSubmit(r);
        }
        return obj("success", false, "msg", "未知操作");
    }

    /** A meeting by its code (any case) or, as the menu screen reloads it, by its id. */
    static Map<String, String> findMeeting(String codeOrId) {
        for (Map<String, String> m : list("vmeeting")) {
            if (m.get("code").equalsIgnoreCase(codeOrId.trim()) || m.get("id").equals(codeOrId.trim())) {
                return m;
            }
        }
        return null;
    }

    static Object vinfo(StubServer.Request r) {
        String code = r.get("code");
        if (code.trim().isEmpty()) {
            return obj("success", false, "msg", "请输入会议编码");
        }
        Map<String, String> m = findMeeting(code);
        if (m == null) {
            return obj("success", false, "msg", "会议编码不存在，请重新输入");
        }
        return obj("success", true, "info", pick(m, VMEETING_KEYS, "id"));
    }

    /** Past meetings: those of the branch that have already started, newest first. */
    static Object vlist(StubServer.Request r) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        TreeMap<String, Map<String, String>> sorted = new TreeMap<String, Map<String, String>>(java.util.Collections.reverseOrder());
        for (Map<String, String> m : list("vmeeting")) {
            boolean branch = r.get("branch_id").isEmpty() || r.get("branch_id").equals(m.get("branch"));
            if (branch && m.get("starttime").compareTo(now) <= 0) {
                sorted.put(m.get("starttime") + m.get("id"), m);
            }
        }
        List<Object> info = new ArrayList<Object>();
        for (Map<String, String> m : sorted.values()) {
            info.add(pick(m, VMEETING_KEYS, "id"));
        }
        return obj("success", true, "info", info);
    }

    static Object vinfolist(StubServer.Request r) {
        if (findMeeting(r.get("meetingid")) == null) {
            return obj("success", false, "msg", "会议不存在");
        }
        List<Object> data = new ArrayList<Object>();
        for (Map<String, String> i : where("vinfo", "vmeetingid", r.get("meetingid"))) {
            data.add(pick(i, new String[] {"id", "vmeetingid", "title", "description", "thumb", "updated_at"}, "id", "vmeetingid"));
        }
        return obj("success", true, "msg", "", "data", data);
    }

    static Object vresource(StubServer.Request r) {
        String infoId = r.get("infoid");
        if (first("vinfo", "id", infoId) == null) {
            return obj("success", false, "msg", "资料不存在");
        }
        List<Object> resources = new ArrayList<Object>();
        for (Map<String, String> f : where("vfile", "infoid", infoId)) {
            resources.add(pick(f, new String[] {"filename", "filepath"}));
        }
        List<Object> images = new ArrayList<Object>();
        for (Map<String, String> s : where("vslide", "infoid", infoId)) {
            images.add(s.get("url"));
        }
        return obj("success", true, "info", obj("resources", resources, "ppt_img", images));
    }

    /** The signed-in user's name (CoreRoutes), or "guest" without a known token. */
    static String user(StubServer.Request r) {
        String name = CoreRoutes.userForToken(r.get("token"));
        return name == null ? "guest" : name;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + html(title) + "</title>"
                + "<style>body{font-family:sans-serif;padding:8px}h3{font-size:16px}"
                + ".q{margin:12px 0}.bar{background:#4a90d9;height:8px}button{width:100%;padding:10px}</style>"
                + "<script>var api='http://api.example" + V_API + "';"
                + "function call(params){var s=document.createElement('script');s.src=api+'?'+params;"
                + "document.body.appendChild(s);}"
                + "function picked(name){var l=document.getElementsByName(name);"
                + "for(var i=0;i<l.length;i++){if(l[i].checked)return l[i].value;}return null;}</script>"
                + "</head><body>" + body + "</body></html>";
    }

    static String options(String name, String options) {
        StringBuilder b = new StringBuilder();
        String[] opts = options.split(";");
        for (int i = 0; i < opts.length; i++) {
            b.append("<label><input type=\"radio\" name=\"").append(name).append("\" value=\"").append(i)
                    .append("\"/>").append(html(opts[i])).append("</label><br/>");
        }
        return b.toString();
    }

    /** The survey form; on success the page goes to appcmd::survey::success::<message>. */
    static Object surveyPage(StubServer.Request r) {
        String id = r.get("meetingid");
        Map<String, String> m = findMeeting(id);
        List<Map<String, String>> qs = where("vsurvey", "meetingid", id);
        if (m == null || qs.isEmpty()) {
            return page("会议调查", "<p>本会议暂无调查</p>");
        }
        Map<String, Map<String, Integer>> answers = SURVEYS.get(id);
        if (answers != null && answers.containsKey(user(r))) {
            String msg = "您已参与过本次调查，谢谢！";
            return page("会议调查", "<h3>" + html(m.get("title")) + "</h3><p>" + msg + "</p>"
                    + "<a href=\"appcmd::survey::done::" + enc(msg) + "\">返回</a>");
        }
        StringBuilder body = new StringBuilder("<h3>" + html(m.get("title")) + " 会议调查</h3>");
        StringBuilder collect = new StringBuilder();
        for (Map<String, String> q : qs) {
            String name = "q" + q.get("q");
            body.append("<div class=\"q\"><p>").append(q.get("q")).append(". ").append(html(q.get("text"))).append("</p>")
                    .append(options(name, q.get("options"))).append("</div>");
            collect.append("v=picked('").append(name).append("');if(v==null){alert('请回答第").append(q.get("q"))
                    .append("题');return;}p+='&").append(name).append("='+v;");
        }
        body.append("<button type=\"button\" onclick=\"send()\">提交</button><script>"
                + "function send(){var v;var p='action=survey_submit&meetingid=" + id + "&token=" + enc(r.get("token")) + "';"
                + collect + "call(p+'&callback=done');}"
                + "function done(r){if(r.success){location.href='appcmd::survey::success::'+encodeURIComponent(r.msg);}"
                + "else{alert(r.msg);}}</script>");
        return page("会议调查", body.toString());
    }

    static synchronized Object surveySubmit(StubServer.Request r) {
        if ("guest".equals(user(r))) {
            return jsonp(r, obj("success", false, "msg", "请先登录"));
        }
        String id = r.get("meetingid");
        List<Map<String, String>> qs = where("vsurvey", "meetingid", id);
        if (qs.isEmpty()) {
            return jsonp(r, obj("success", false, "msg", "本会议暂无调查"));
        }
        Map<String, Map<String, Integer>> byUser = SURVEYS.get(id);
        if (byUser == null) {
            byUser = new LinkedHashMap<String, Map<String, Integer>>();
            SURVEYS.put(id, byUser);
        }
        if (byUser.containsKey(user(r))) {
            return jsonp(r, obj("success", false, "msg", "您已参与过本次调查"));
        }
        Map<String, Integer> answers = new LinkedHashMap<String, Integer>();
        for (Map<String, String> q : qs) {
            int choice = toInt(r.get("q" + q.get("q")), -1);
            if (choice < 0 || choice >= q.get("options").split(";").length) {
                return jsonp(r, obj("success", false, "msg", "请回答第" + q.get("q") + "题"));
            }
            answers.put(q.get("q"), choice);
        }
        byUser.put(user(r), answers);
        return jsonp(r, obj("success", true, "msg", "提交成功，感谢您的参与！"));
    }

    static String voteResults(String id, List<Map<String, String>> qs) {
        StringBuilder b = new StringBuilder("<h3>投票结果</h3>");
        for (Map<String, String> q : qs) {
            int[] counts = VOTES.get(id + "/" + q.get("q"));
            String[] opts = q.get("options").split(";");
            int total = 0;
            for (int i = 0; counts != null && i < counts.length; i++) {
                total += counts[i];
            }
            b.append("<div class=\"q\"><p>").append(html(q.get("text"))).append("</p>");
            for (int i = 0; i < opts.length; i++) {
                int c = counts == null ? 0 : counts[i];
                int pct = total == 0 ? 0 : c * 100 / total;
                b.append("<p>").append(html(opts[i])).append("：").append(c).append("票（").append(pct).append("%）</p>")
                        .append("<div class=\"bar\" style=\"width:").append(pct).append("%\"></div>");
            }
            b.append("</div>");
        }
        return b.toString();
    }

    /** The vote form; a vote turns into appcmd::survey::result::<result page>. Voters see the results. */
    static Object votePage(StubServer.Request r) {
        String id = r.get("meetingid");
        Map<String, String> m = findMeeting(id);
        List<Map<String, String>> qs = where("vvote", "meetingid", id);
        if (m == null || qs.isEmpty() || "N".equals(m.get("hasvote"))) {
            return page("投票", "<p>暂无投票</p>");
        }
        synchronized (MeetingRoutes.class) {
            if (VOTERS.contains(id + "/" + user(r))) {
                return page("投票", voteResults(id, qs));
            }
        }
        StringBuilder body = new StringBuilder("<h3>" + html(m.get("title")) + " 现场投票</h3>");
        StringBuilder collect = new StringBuilder();
        for (Map<String, String> q : qs) {
            String name = "q" + q.get("q");
            body.append("<div class=\"q\"><p>").append(html(q.get("text"))).append("</p>")
                    .append(options(name, q.get("options"))).append("</div>");
            collect.append("v=picked('").append(name).append("');if(v==null){alert('请选择');return;}p+='&")
                    .append(name).append("='+v;");
        }
        body.append("<button type=\"button\" onclick=\"send()\">投票</button><script>"
                + "function send(){var v;var p='action=vote_submit&meetingid=" + id + "&token=" + enc(r.get("token")) + "';"
                + collect + "call(p+'&callback=done');}"
                + "function done(r){if(r.success){location.href='appcmd::survey::result::'+encodeURIComponent(r.html);}"
                + "else{alert(r.msg);}}</script>");
        return page("投票", body.toString());
    }

    static synchronized Object voteSubmit(StubServer.Request r) {
        if ("guest".equals(user(r))) {
            return jsonp(r, obj("success", false, "msg", "请先登录"));
        }
        String id = r.get("meetingid");
        List<Map<String, String>> qs = where("vvote", "meetingid", id);
        if (qs.isEmpty()) {
            return jsonp(r, obj("success", false, "msg", "暂无投票"));
        }
        if (VOTERS.contains(id + "/" + user(r))) {
            return jsonp(r, obj("success", false, "msg", "您已经投过票了"));
        }
        int[] picks = new int[qs.size()];
        for (int i = 0; i < qs.size(); i++) {
            picks[i] = toInt(r.get("q" + qs.get(i).get("q")), -1);
            if (picks[i] < 0 || picks[i] >= qs.get(i).get("options").split(";").length) {
                return jsonp(r, obj("success", false, "msg", "请选择"));
            }
        }
        for (int i = 0; i < qs.size(); i++) {
            String key = id + "/" + qs.get(i).get("q");
            int[] counts = VOTES.get(key);
            if (counts == null) {
                counts = new int[qs.get(i).get("options").split(";").length];
                VOTES.put(key, counts);
            }
            counts[picks[i]]++;
        }
        VOTERS.add(id + "/" + user(r));
        return jsonp(r, obj("success", true, "msg", "投票成功", "html", page("投票", voteResults(id, qs))));
    }

    /** Questions and answers, newest first, with a form; after asking, the page reloads through the app. */
    static Object qaPage(StubServer.Request r) {
        String id = r.get("meetingid");
        Map<String, String> m = findMeeting(id);
        if (m == null || "N".equals(m.get("hasqa"))) {
            return page("在线问答", "<p>暂无问答</p>");
        }
        List<Map<String, String>> all = new ArrayList<Map<String, String>>(where("vqa", "meetingid", id));
        synchronized (MeetingRoutes.class) {
            if (QUESTIONS.containsKey(id)) {
                all.addAll(QUESTIONS.get(id));
            }
        }
        StringBuilder body = new StringBuilder("<h3>" + html(m.get("title")) + " 在线问答</h3>"
                + "<textarea id=\"question\" rows=\"3\" style=\"width:100%\"></textarea>"
                + "<button type=\"button\" onclick=\"ask()\">提问</button>"
                + "<p><a href=\"appcmd::qa::reload\">刷新</a></p>");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> qa = all.get(i);
            String answer = qa.get("answer");
            body.append("<div class=\"q\"><p><b>").append(html(qa.get("asker"))).append("：</b>")
                    .append(html(qa.get("question"))).append("</p><p>")
                    .append(answer == null || answer.isEmpty() ? "等待专家回答" : "专家回答：" + html(answer)).append("</p></div>");
        }
        body.append("<script>function ask(){var t=document.getElementById('question').value;"
                + "if(!t.replace(/\\s/g,'')){alert('请输入问题');return;}"
                + "call('action=qa_submit&meetingid=" + id + "&token=" + enc(r.get("token"))
                + "&question='+encodeURIComponent(t)+'&callback=done');}"
                + "function done(r){if(r.success){location.href='appcmd::qa::reload';}else{alert(r.msg);}}</script>");
        return page("在线问答", body.toString());
    }

    static synchronized Object qaSubmit(StubServer.Request r) {
        if ("guest".equals(user(r))) {
            return jsonp(r, obj("success", false, "msg", "请先登录"));
        }
        String id = r.get("meetingid");
        Map<String, String> m = findMeeting(id);
        if (m == null || "N".equals(m.get("hasqa"))) {
            return jsonp(r, obj("success", false, "msg", "本会议未开放问答"));
        }
        String question = r.get("question").trim();
        if (question.isEmpty()) {
            return jsonp(r, obj("success", false, "msg", "请输入问题"));
        }
        List<Map<String, String>> l = QUESTIONS.get(id);
        if (l == null) {
            l = new ArrayList<Map<String, String>>();
            QUESTIONS.put(id, l);
        }
        Map<String, String> qa = new LinkedHashMap<String, String>();
        qa.put("meetingid", id);
        qa.put("asker", user(r));
        qa.put("token", user(r));
        qa.put("question", question);
        qa.put("answer", "");
        l.add(qa);
        return jsonp(r, obj("success", true, "msg", "提问成功"));
    }

    // ---------------------------------------------------------------- schedule (meeting-host.example)

    static final String[] SMEETING_KEYS = {"meeting_id", "meeting_name", "city", "time", "thumb", "description", "template", "last_updatetime", "is_blw_join", "is_data"};

    static List<Map<String, String>> scheduleMeetings(StubServer.Request r, String sort) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        String subject = r.get("subject");
        for (Map<String, String> m : list("smeeting")) {
            if ((sort == null || sort.equals(m.get("sort"))) && (subject.isEmpty() || subject.equals(m.get("subject")))) {
                out.add(m);
            }
        }
        // Newest first, as a list of coming and recent meetings reads.
        java.util.Collections.sort(out, (a, b) -> b.get("time").compareTo(a.get("time")));
        return out;
    }

    static Object getMeeting(StubServer.Request r) {
        String type = r.get("search_type");
        if ("datetime".equals(type)) {
            String month = r.get("datetime");
            if (!month.matches("\\d{4}-\\d{1,2}")) {
                return obj("msg", "error", "info", "bad datetime");
            }
            // The calendar asks for a month it turns to without a leading zero (2027-1).
            month = month.length() == 6 ? month.replace("-", "-0") : month;
            Map<String, Object> part = new TreeMap<String, Object>();
            Map<String, Object> company = new TreeMap<String, Object>();
            for (Map<String, String> m : scheduleMeetings(r, null)) {
                if (!m.get("time").startsWith(month)) {
                    continue;
                }
                Map<String, Object> into = "1".equals(m.get("sort")) ? part : company;
                @SuppressWarnings("unchecked")
                List<Object> day = (List<Object>) into.get(m.get("time"));
                if (day == null) {
                    day = new ArrayList<Object>();
                    into.put(m.get("time"), day);
                }
                day.add(pick(m, SMEETING_KEYS, "meeting_id", "template", "last_updatetime", "is_blw_join", "is_data"));
            }
            return obj("msg", "ok", "info", obj("partmeeting", part, "companymeeting", company));
        }
        String sort = "partmeeting".equals(type) ? "1" : "companymeeting".equals(type) ? "2" : null;
        if (sort == null) {
            return obj("msg", "error", "info", "unknown search_type");
        }
        List<Object> info = new ArrayList<Object>();
        for (Map<String, String> m : page(scheduleMeetings(r, sort), r, 20)) {
            info.add(pick(m, SMEETING_KEYS, "meeting_id", "template", "last_updatetime", "is_blw_join", "is_data"));
        }
        return obj("msg", "ok", "info", info);
    }

    static List<Map<String, String>> albums(String mid) {
        Map<String, Map<String, String>> albums = new LinkedHashMap<String, Map<String, String>>();
        for (Map<String, String> v : where("svideo", "meeting_id", mid)) {
            albums.put(v.get("album_id"), v);
        }
        return new ArrayList<Map<String, String>>(albums.values());
    }

    static final String[] VIDEO_KEYS = {"video_id", "video_title", "thumb", "android_video_url"};
    static final String[] PPT_KEYS = {"ppt_id", "meeting_id", "ppt_author", "ppt_title", "thumb", "filepath"};
    static final String[] PIC_KEYS = {"pic_id", "meeting_id", "pic_description", "thumb", "filepath"};

    static Object getMeetingInfo(StubServer.Request r) {
        String mid = r.get("mid");
        String type = r.get("search_type");
        Map<String, String> m = first("smeeting", "meeting_id", mid);
        if ("meetingdesc".equals(type)) {
            if (m == null) {
                return obj("success", "false", "info", "no such meeting");
            }
            List<Object> organizers = new ArrayList<Object>(java.util.Arrays.asList((Object[]) m.get("organizers").split(";")));
            return obj("success", "true", "info", obj("meeting_id", toInt(mid, 0), "meeting_name", m.get("meeting_name"),
                    "start_date", m.get("start_date"), "end_date", m.get("end_date"), "city", m.get("city"),
                    "venue", m.get("venue"), "meeting_type", m.get("meeting_type"), "admin", m.get("admin"),
                    "organizers", organizers, "contact_name", m.get("contact_name"), "email", m.get("email"),
                    "phone", m.get("phone"), "description", m.get("description")));
        }
        if (m == null) {
            return obj("success", false, "msg", "error", "info", new ArrayList<Object>());
        }
        if ("meeting_video".equals(type)) {
            List<Object> info = new ArrayList<Object>();
            for (Map<String, String> a : page(albums(mid), r, 20)) {
                List<Object> videos = new ArrayList<Object>();
                for (Map<String, String> v : where("svideo", "album_id", a.get("album_id"))) {
                    videos.add(pick(v, VIDEO_KEYS, "video_id"));
                }
                info.add(obj("album_id", a.get("album_id"), "special_title", a.get("special_title"), "video_list", videos));
            }
            return obj("success", true, "msg", "ok", "info", info);
        }
        if ("meeting_ppt".equals(type)) {
            List<Object> info = new ArrayList<Object>();
            for (Map<String, String> p : page(where("sppt", "meeting_id", mid), r, 20)) {
                info.add(pick(p, PPT_KEYS, "ppt_id", "meeting_id"));
            }
            return obj("success", true, "msg", "ok", "info", info);
        }
        if ("meeting_one_ppt".equals(type)) {
            Map<String, String> ppt = first("sppt", "ppt_id", r.get("pptid"));
            if (ppt == null || !mid.equals(ppt.get("meeting_id"))) {
                return obj("success", false, "msg", "幻灯片不存在", "info", new ArrayList<Object>());
            }
            List<Integer> pages = new ArrayList<Integer>();
            Map<String, String> count = first("spage", "ppt_id", ppt.get("ppt_id"));
            for (int i = 1; i <= (count == null ? 1 : toInt(count.get("pages"), 1)); i++) {
                pages.add(i);
            }
            List<Object> info = new ArrayList<Object>();
            for (Integer i : page(pages, r, 20)) {
                info.add(obj("ppt_id", toInt(ppt.get("ppt_id"), 0), "title", ppt.get("ppt_title") + " " + i,
                        "filepath", slidePage(ppt.get("ppt_id"), i)));
            }
            return obj("success", true, "msg", "ok", "info", info);
        }
        if ("meeting_pic".equals(type)) {
            List<Object> info = new ArrayList<Object>();
            for (Map<String, String> p : page(where("spic", "meeting_id", mid), r, 20)) {
                info.add(pick(p, PIC_KEYS, "pic_id", "meeting_id"));
            }
            return obj("success", true, "msg", "ok", "info", info);
        }
        return obj("success", false, "msg", "error");
    }

    static String slidePage(String pptId, int page) {
        return "http://files.example/meeting/img/ppt-" + pptId + "-" + page + ".png";
    }

    /** 1 = the meeting has such content (tab shown), 2 = none (tab hidden). */
    static Object getMeetingFlag(StubServer.Request r) {
        String mid = r.get("mid");
        if (first("smeeting", "meeting_id", mid) == null) {
            return obj("success", false, "msg", "no such meeting");
        }
        return obj("success", true, "msg", "ok", "info", obj(
                "video", where("svideo", "meeting_id", mid).isEmpty() ? 2 : 1,
                "ppt", where("sppt", "meeting_id", mid).isEmpty() ? 2 : 1,
                "pic", where("spic", "meeting_id", mid).isEmpty() ? 2 : 1));
    }

    /** Newest update time of the branch's company meetings (drives the "new" badge). */
    static Object getLastTime(StubServer.Request r) {
        int last = 0;
        for (Map<String, String> m : scheduleMeetings(r, "2")) {
            last = Math.max(last, toInt(m.get("last_updatetime"), 0));
        }
        return obj("success", true, "msg", "ok", "info", obj("last_updatetime", last));
    }

    // ---------------------------------------------------------------- all meetings' media (data-host.example)

    static Object getAllInfo(StubServer.Request r) {
        String type = r.get("data_type");
        String kind = "ppt".equals(type) ? "sppt" : "pic".equals(type) ? "spic" : "video".equals(type) ? "svideo" : null;
        if (kind == null) {
            return obj("msg", "error", "info", new ArrayList<Object>());
        }
        List<Map<String, String>> withMedia = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : scheduleMeetings(r, null)) {
            if (!where(kind, "meeting_id", m.get("meeting_id")).isEmpty()) {
                withMedia.add(m);
            }
        }
        List<Object> info = new ArrayList<Object>();
        for (Map<String, String> m : page(withMedia, r, 2)) {
            String mid = m.get("meeting_id");
            List<Object> items = new ArrayList<Object>();
            if ("sppt".equals(kind)) {
                for (Map<String, String> p : where("sppt", "meeting_id", mid)) {
                    items.add(pick(p, PPT_KEYS, "ppt_id", "meeting_id"));
                }
            } else if ("spic".equals(kind)) {
                for (Map<String, String> p : where("spic", "meeting_id", mid)) {
                    items.add(pick(p, PIC_KEYS, "pic_id", "meeting_id"));
                }
            } else {
                // An array per album, each holding objects with a video_list.
                for (Map<String, String> a : albums(mid)) {
                    List<Object> videos = new ArrayList<Object>();
                    for (Map<String, String> v : where("svideo", "album_id", a.get("album_id"))) {
                        videos.add(pick(v, VIDEO_KEYS, "video_id"));
                    }
                    List<Object> album = new ArrayList<Object>();
                    album.add(obj("album_id", a.get("album_id"), "special_title", a.get("special_title"), "video_list", videos));
                    items.add(album);
                }
            }
            info.add(obj("meeting_id", toInt(mid, 0), "meeting_name", m.get("meeting_name"), "city", m.get("city"),
                    "meeting_start", m.get("start_date"), "info", items));
        }
        return obj("msg", "ok", "info", info);
    }

    // ---------------------------------------------------------------- files, images, videos

    /** Every file URL named in the seed data (and each slide page) is served at its own path. */
    static void registerFiles() {
        Set<String> urls = new HashSet<String>();
        for (List<Map<String, String>> records : DATA.values()) {
            for (Map<String, String> rec : records) {
                for (String v : rec.values()) {
                    java.util.regex.Matcher mt = java.util.regex.Pattern.compile("http://[a-z.-]+\\.example/[^\"'<> ]+").matcher(v);
                    while (mt.find()) {
                        urls.add(mt.group());
                    }
                }
                if (rec.containsKey("thumb") && rec.get("thumb").startsWith("/")) {
                    urls.add("http://thumbs.example" + rec.get("thumb"));
                }
            }
        }
        for (Map<String, String> p : list("spage")) {
            for (int i = 1; i <= toInt(p.get("pages"), 1); i++) {
                urls.add(slidePage(p.get("ppt_id"), i));
            }
        }
        for (String url : urls) {
            String rest = url.substring("http://".length());
            int slash = rest.indexOf('/');
            final String host = rest.substring(0, slash);
            final String path = rest.substring(slash);
            StubServer.route(host, path, r -> file(path));
        }
    }

    static Object file(String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".png")) {
            return png(name.substring(0, name.length() - 4));
        }
        if (name.endsWith(".pdf")) {
            return pdf(name);
        }
        if (name.endsWith(".mp4")) {
            // A placeholder: an MP4 file-type box and nothing playable after it.
            byte[] box = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            return box;
        }
        return ("Meeting file " + name + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] png(String label) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x30 + Math.abs(label.hashCode()) % 0x80, 0x60, 0xa0));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(label, 20, 130);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF whose page shows the file name. */
    static byte[] pdf(String name) {
        String text = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String stream = "BT /F1 18 Tf 50 750 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            b.append(String.format("%010d 00000 n \n", off));
        }
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
