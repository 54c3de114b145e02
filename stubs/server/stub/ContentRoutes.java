/*
 * Stand-in for the clinical-content servers: guideline, literature, case and news lists on
 * pgapi.healthapp.example and mobile.healthapp.example (with the content channel's update
 * counts), their detail and bookmark calls on api.example, comments, broadcasts and their news,
 * the e-learning meetings (live and recorded), and the files these screens download or show
 * (guideline PDFs, literature full text, audio, video, thumbnails, live pages). Seed content comes
 * from stubs/server/data/content.txt; bookmarks and comments are kept in memory per user.
 */
package stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static stub.StubServer.ok;
import static stub.StubServer.page;
import static stub.StubServer.toInt;
import static stub.StubServer.utf8;

public class ContentRoutes {

    static final String API = "api.example";
    static final String PG = "pgapi.healthapp.example";
    static final String PG_PATH = "/api/partner_campaign/";
    static final String FILES = "files.example";
    static final String THUMBS = "thumbs.example";
    static final String LIVE_HOST = "www.appserver.example";

    /** Seed records by kind (guide, lit, case, research, news, comment, broadcast, bnews, emr). */
    static final Map<String, List<Map<String, String>>> DATA = new HashMap<String, List<Map<String, String>>>();
    /** Bookmarks: "user|kind|id[|subType]" of every item a user has collected. */
    static final Set<String> MARKS = new HashSet<String>();
    /** Comments per "catid|contentid", oldest first. */
    static final Map<String, List<Map<String, String>>> COMMENTS = new HashMap<String, List<Map<String, String>>>();

    static long startSeconds;

    static synchronized void register() {
        load();
        StubServer.route(PG, PG_PATH + "guide_list.ajax.php", utf8(ContentRoutes::guideList));
        StubServer.route(PG, PG_PATH + "lit_list.ajax.php", utf8(ContentRoutes::litList));
        StubServer.route(PG, PG_PATH + "cms_data_list.ajax.php", utf8(ContentRoutes::cmsList));
        StubServer.route(PG, PG_PATH + "get_new_info.ajax.php", utf8(ContentRoutes::newInfo));
        StubServer.route("mobile.healthapp.example", "/mobile/api/getHealthappInfo.php", utf8(ContentRoutes::cmsList));
        StubServer.route(API, "/api/v3/guide/index.api.php", utf8(ContentRoutes::guide));
        StubServer.route(API, "/api/v3/literature/index.api.php", utf8(ContentRoutes::literature));
        StubServer.route(API, "/api/v3/case/index.api.php", utf8(ContentRoutes::caseInfo));
        StubServer.route(API, "/api/v2/comment/getcomment.api.php", utf8(ContentRoutes::getComments));
        StubServer.route(API, "/api/v2/comment/addcomment.api.php", utf8(ContentRoutes::addComment));
        StubServer.route(API, "/api/v3/broadcast/index.api.php", utf8(ContentRoutes::broadcast));
        StubServer.route(API, "/api/v4/app_meeting.api.php", utf8(ContentRoutes::emrMeeting));
        registerFiles();
    }

    /** Clears bookmarks and comments back to the seed content (for tests). */
    public static synchronized void reset() {
        MARKS.clear();
        load();
    }

    /** Number of comments now held for an item. */
    public static synchronized int commentCount(int catid, long contentId) {
        List<Map<String, String>> l = COMMENTS.get(catid + "|" + contentId);
        return l == null ? 0 : l.size();
    }

    /** How many users or devices have collected the item (kind guide/lit/case/bnews). */
    public static synchronized int markCount(String kind, String id) {
        int n = 0;
        for (String m : MARKS) {
            if (m.endsWith("|" + kind + "|" + id)) {
                n++;
            }
        }
        return n;
    }

    /** Whether the user holding token has collected the item (kind guide/lit/case/bnews). */
    public static synchronized boolean isMarked(String token, String kind, String id) {
        return MARKS.contains(owner(token, null) + "|" + kind + "|" + id);
    }

    // ---------------------------------------------------------------- seed data

    static void load() {
        DATA.clear();
        COMMENTS.clear();
        startSeconds = System.currentTimeMillis() / 1000L;
        for (Map.Entry<String, Map<String, String>> record : StubServer.records("content.txt")) {
            Map<String, String> rec = record.getValue();
            rec.replaceAll((key, value) -> ("time".equals(key) || "inputtime".equals(key)) && value.matches("-\\d+d")
                    ? String.valueOf(startSeconds - Long.parseLong(value.substring(1, value.length() - 1)) * 86400L)
                    : value);
            if ("comment".equals(record.getKey())) {
                comments(rec.get("catid") + "|" + rec.get("contentid")).add(rec);
            } else {
                list(record.getKey()).add(rec);
            }
        }
    }

    static List<Map<String, String>> list(String kind) {
        return DATA.computeIfAbsent(kind, k -> new ArrayList<Map<String, String>>());
    }

    static List<Map<String, String>> comments(String key) {
        return COMMENTS.computeIfAbsent(key, k -> new ArrayList<Map<String, String>>());
    }

    static Map<String, String> find(String kind, String key, String value) {
        for (Map<String, String> rec : list(kind)) {
            if (value.equals(rec.get(key))) {
                return rec;
            }
        }
        return null;
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Bookmark owner: the user name for a known token, else the device id, else null. */
    static String owner(String token, String deviceId) {
        String name = CoreRoutes.userForToken(token);
        if (name != null) {
            return name;
        }
        return deviceId == null || deviceId.isEmpty() ? null : "device:" + deviceId;
    }

    /** Collect toggles the bookmark: returns the message for the new state. */
    static Object toggle(String owner, String key) {
        if (owner == null) {
            return ok(false, "请先登录");
        }
        String mark = owner + "|" + key;
        if (MARKS.remove(mark)) {
            return ok(true, "收藏已取消");
        }
        MARKS.add(mark);
        return ok(true, "收藏成功");
    }

    // ---------------------------------------------------------------- lists on pgapi

    /** guide_list.ajax.php: token, branch_id, start, limit -> err_msg, data_list. */
    static synchronized Object guideList(StubServer.Request r) {
        int branch = toInt(r.get("branch_id"), 0);
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, String> g : list("guide")) {
            if (branch == 0 || branch == toInt(g.get("branch_id"), 0)) {
                rows.add(guideJson(g));
            }
        }
        return pageResult(rows, toInt(r.get("start"), 0), toInt(r.get("limit"), 20));
    }

    /** lit_list.ajax.php: token, branch_id (the last one sent wins), start, limit. */
    static synchronized Object litList(StubServer.Request r) {
        int branch = toInt(r.get("branch_id"), 0);
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, String> l : list("lit")) {
            if (branch == 0 || branch == toInt(l.get("branch_id"), 0)) {
                rows.add(litJson(l));
            }
        }
        return pageResult(rows, toInt(r.get("start"), 0), toInt(r.get("limit"), 20));
    }

    static String pageResult(List<Object> rows, int start, int limit) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("err_msg", "");
        m.put("data_list", page(rows, start, limit));
        return Json.of(m);
    }

    /** cms_data_list.ajax.php / getHealthappInfo.php: ac=list, mdl=case|info, cat, div, start, num -> array. */
    static synchronized Object cmsList(StubServer.Request r) {
        String kind;
        if ("case".equals(r.get("mdl"))) {
            kind = "case";
        } else if ("news".equals(r.get("cat"))) {
            kind = "news";
        } else {
            kind = "research";
        }
        String div = r.get("div");
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, String> c : list(kind)) {
            if (div.isEmpty() || div.equals(c.get("div"))) {
                rows.add(cmsJson(c, false));
            }
        }
        return Json.of(page(rows, toInt(r.get("start"), 0), toInt(r.get("num"), 20)));
    }

    /** get_new_info.ajax.php: branch_id, starttime -> data{counts of items newer than starttime}. */
    static synchronized Object newInfo(StubServer.Request r) {
        int branch = toInt(r.get("branch_id"), 0);
        long since = toLong(r.get("starttime"));
        int guides = countNew("guide", "branch_id", branch, "time", since);
        int lits = countNew("lit", "branch_id", branch, "time", since);
        int cases = countNew("case", "div", branch, "inputtime", since);
        int research = countNew("research", "div", branch, "inputtime", since);
        int news = countNew("news", "div", 0, "inputtime", since);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("cms_cnt", cases + research + news);
        data.put("cms_cnt_news", news);
        data.put("cms_cnt_research", research);
        data.put("cms_cnt_classical", cases);
        data.put("guide_cnt", guides);
        data.put("lit_cnt", lits);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("err_msg", "");
        m.put("data", data);
        return Json.of(m);
    }

    static int countNew(String kind, String branchKey, int branch, String timeKey, long since) {
        int n = 0;
        for (Map<String, String> rec : list(kind)) {
            if ((branch == 0 || branch == toInt(rec.get(branchKey), 0)) && toLong(rec.get(timeKey)) > since) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- item JSON

    static Map<String, Object> guideJson(Map<String, String> g) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", toLong(g.get("id")));
        m.put("sub_type", toInt(g.get("sub_type"), 1));
        if (g.containsKey("guideline_id")) {
            m.put("guideline_id", toLong(g.get("guideline_id")));
        }
        m.put("branch_id", toInt(g.get("branch_id"), 0));
        for (String k : new String[] {"author", "title", "title_cn", "e_title", "publish_date", "reference",
                "description", "filename", "filesize", "filepath", "top_flg"}) {
            m.put(k, g.containsKey(k) ? g.get(k) : ("top_flg".equals(k) ? "N" : ""));
        }
        m.put("reply_count", commentCount(2, toLong(g.get("id"))));
        String web = g.get("web_file");
        List<Object> files = new ArrayList<Object>();
        if (web != null && !web.isEmpty()) {
            String[] f = web.split(";");
            Map<String, Object> wf = new LinkedHashMap<String, Object>();
            wf.put("url", "http://" + FILES + f[2] + "?id=" + g.get("id") + "&n=" + Json.urlEncode(f[0]) + "&k=" + g.get("id"));
            wf.put("size", f[1]);
            files.add(wf);
            m.put("web_file_url", wf.get("url"));
            m.put("web_file_size", f[1]);
        }
        m.put("web_file_list", files);
        return m;
    }

    static Map<String, Object> litJson(Map<String, String> l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", toLong(l.get("id")));
        for (String k : new String[] {"title_en", "title_cn", "summary_en", "summary_cn", "pmid", "source", "pub_date"}) {
            m.put(k, l.get(k));
        }
        if (!l.get("url").isEmpty()) {
            Map<String, Object> full = new LinkedHashMap<String, Object>();
            full.put("url", l.get("url"));
            full.put("size", l.get("size"));
            full.put("fn", l.get("fn"));
            m.put("fulltext_info", full);
        }
        return m;
    }

    static Map<String, Object> cmsJson(Map<String, String> c, boolean withContent) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("contentid", toLong(c.get("contentid")));
        m.put("title", c.get("title"));
        m.put("username", c.get("username"));
        m.put("inputtime", toLong(c.get("inputtime")));
        m.put("content", withContent ? c.get("content") : "");
        m.put("copyfrom", c.get("copyfrom"));
        m.put("thumb", c.get("thumb"));
        return m;
    }

    static String detail(Map<String, Object> data, boolean collected) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("iscollect", collected);
        info.put("data", data);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", true);
        m.put("msg", "");
        m.put("info", info);
        return Json.of(m);
    }

    // ---------------------------------------------------------------- details and bookmarks

    /** /api/v3/guide/index.api.php: action=info|collect, token, contentid (sub id when >0), sub_type. */
    static synchronized Object guide(StubServer.Request r) {
        String id = r.get("contentid");
        int subType = Math.max(1, toInt(r.get("sub_type"), 1));
        Map<String, String> g = null;
        for (Map<String, String> rec : list("guide")) {
            if (id.equals(rec.get("id")) && subType == toInt(rec.get("sub_type"), 1)) {
                g = rec;
            }
        }
        if (g == null) {
            return ok(false, "指南不存在");
        }
        String key = "guide|" + id + "|" + subType;
        String owner = owner(r.get("token"), null);
        if ("collect".equals(r.get("action"))) {
            return toggle(owner, key);
        }
        return detail(guideJson(g), owner != null && MARKS.contains(owner + "|" + key));
    }

    /** /api/v3/literature/index.api.php: action=info|collect, token, contentid. */
    static synchronized Object literature(StubServer.Request r) {
        Map<String, String> l = find("lit", "id", r.get("contentid"));
        if (l == null) {
            return ok(false, "文献不存在");
        }
        String key = "lit|" + l.get("id");
        String owner = owner(r.get("token"), null);
        if ("collect".equals(r.get("action"))) {
            return toggle(owner, key);
        }
        return detail(litJson(l), owner != null && MARKS.contains(owner + "|" + key));
    }

    /** /api/v3/case/index.api.php: action=info|collect, cat=classical, token, contentid (cases and news). */
    static synchronized Object caseInfo(StubServer.Request r) {
        String id = r.get("contentid");
        Map<String, String> c = find("case", "contentid", id);
        if (c == null) {
            c = find("research", "contentid", id);
        }
        if (c == null) {
            c = find("news", "contentid", id);
        }
        if (c == null) {
            return ok(false, "内容不存在");
        }
        String key = "case|" + id;
        String owner = owner(r.get("token"), null);
        if ("collect".equals(r.get("action"))) {
            return toggle(owner, key);
        }
        return detail(cmsJson(c, true), owner != null && MARKS.contains(owner + "|" + key));
    }

    // ---------------------------------------------------------------- comments

    /** getcomment.api.php: catid, contentid, start, num -> success, info[] newest first. */
    static synchronized Object getComments(StubServer.Request r) {
        List<Map<String, String>> all = comments(r.get("catid") + "|" + r.get("contentid"));
        List<Object> rows = new ArrayList<Object>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> c = all.get(i);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("content", c.get("content"));
            m.put("owner", toLong(c.get("owner")));
            m.put("username", c.get("username"));
            m.put("inputtime", toLong(c.get("inputtime")));
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", "true");
        m.put("msg", "");
        m.put("info", page(rows, toInt(r.get("start"), 0), toInt(r.get("num"), 20)));
        return Json.of(m);
    }

    /** addcomment.api.php: token, catid, contentid, comment -> success, msg. */
    static synchronized Object addComment(StubServer.Request r) {
        String name = CoreRoutes.userForToken(r.get("token"));
        if (name == null) {
            return ok(false, "请先登录");
        }
        String text = r.get("comment").trim();
        if (text.isEmpty()) {
            return ok(false, "评论内容不能为空");
        }
        Map<String, String> c = new LinkedHashMap<String, String>();
        c.put("content", text);
        c.put("owner", String.valueOf(CoreRoutes.userIdForToken(r.get("token"))));
        c.put("username", name);
        c.put("inputtime", String.valueOf(System.currentTimeMillis() / 1000L));
        comments(r.get("catid") + "|" + r.get("contentid")).add(c);
        return ok(true, "评论成功");
    }

    // ---------------------------------------------------------------- broadcasts

    /** /api/v3/broadcast/index.api.php: action=list|news|info|collect. */
    static synchronized Object broadcast(StubServer.Request r) {
        String action = r.get("action");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", true);
        m.put("msg", "");
        if ("list".equals(action)) {
            int branch = toInt(r.get("branch_id"), 0);
            int size = Math.max(1, toInt(r.get("pagesize"), 20));
            int pageNo = Math.max(1, toInt(r.get("page"), 1));
            List<Object> rows = new ArrayList<Object>();
            for (Map<String, String> b : list("broadcast")) {
                if (branch == 0 || branch == toInt(b.get("branch_id"), 0)) {
                    Map<String, Object> o = new LinkedHashMap<String, Object>();
                    o.put("id", toLong(b.get("id")));
                    for (String k : new String[] {"title", "url", "thumb", "description", "updated_at"}) {
                        o.put(k, b.get(k));
                    }
                    rows.add(o);
                }
            }
            m.put("data", page(rows, (pageNo - 1) * size, size));
            return Json.of(m);
        }
        if ("news".equals(action)) {
            List<Object> rows = new ArrayList<Object>();
            for (Map<String, String> n : list("bnews")) {
                if (r.get("audioid").equals(n.get("audioid"))) {
                    rows.add(bnewsJson(n, false));
                }
            }
            m.put("data", rows);
            return Json.of(m);
        }
        Map<String, String> n = find("bnews", "id", r.get("newsid"));
        if (n == null) {
            return ok(false, "新闻不存在");
        }
        String key = "bnews|" + n.get("id");
        String owner = owner(r.get("token"), r.get("m_id"));
        if ("collect".equals(action)) {
            return toggle(owner, key);
        }
        Map<String, Object> info = bnewsJson(n, true);
        info.put("collected", owner != null && MARKS.contains(owner + "|" + key));
        m.put("info", info);
        return Json.of(m);
    }

    static Map<String, Object> bnewsJson(Map<String, String> n, boolean withContent) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", toLong(n.get("id")));
        o.put("title", n.get("title"));
        o.put("source", n.get("source"));
        o.put("updated_at", n.get("updated_at"));
        o.put("thumb", n.get("thumb"));
        o.put("link", n.get("link"));
        if (withContent) {
            o.put("content", n.get("content"));
        }
        return o;
    }

    // ---------------------------------------------------------------- e-learning

    /** POST /api/v4/app_meeting.api.php: ac=live|record (subject, page, pagesize, search) or ac=show (meetingid). */
    static synchronized Object emrMeeting(StubServer.Request r) {
        String ac = r.get("ac");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if ("show".equals(ac)) {
            Map<String, String> e = find("emr", "id", r.get("meetingid"));
            if (e == null) {
                return ok(false, "会议不存在");
            }
            m.put("success", true);
            m.put("msg", "");
            if ("live".equals(e.get("kind"))) {
                m.put("path", "http://" + LIVE_HOST + "/emr/live/" + e.get("id") + ".html");
            } else {
                m.put("data", emrJson(e));
            }
            return Json.of(m);
        }
        if (!"live".equals(ac) && !"record".equals(ac)) {
            return ok(false, "参数错误");
        }
        String subject = r.get("subject");
        String search = r.get("search").trim();
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, String> e : list("emr")) {
            if (ac.equals(e.get("kind")) && (subject.isEmpty() || "0".equals(subject) || subject.equals(e.get("subject")))
                    && (search.isEmpty() || e.get("title").contains(search) || e.get("description").contains(search))) {
                rows.add(emrJson(e));
            }
        }
        int size = Math.max(1, toInt(r.get("pagesize"), 20));
        int pageNo = Math.max(1, toInt(r.get("page"), 1));
        m.put("success", true);
        m.put("msg", "");
        m.put("data", page(rows, (pageNo - 1) * size, size));
        return Json.of(m);
    }

    static Map<String, Object> emrJson(Map<String, String> e) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", toLong(e.get("id")));
        for (String k : new String[] {"title", "updated_at", "thumb", "subject", "startTime", "endTime", "description",
                "video_thumb", "video_url"}) {
            o.put(k, e.get(k));
        }
        o.put("created_at", e.get("updated_at"));
        o.put("url", "http://" + LIVE_HOST + "/emr/live/" + e.get("id") + ".html");
        return o;
    }

    // ---------------------------------------------------------------- files

    static void registerFiles() {
        for (Map<String, String> g : list("guide")) {
            fileRoute(g.get("filepath"), g.get("filename"), pdf(g.get("title")));
            String web = g.get("web_file");
            if (web != null && !web.isEmpty()) {
                fileRoute(web.split(";")[2], web.split(";")[0], pdf(g.get("title")));
            }
        }
        for (Map<String, String> l : list("lit")) {
            if (!l.get("url").isEmpty()) {
                fileRoute(l.get("url").replace("http://" + FILES, ""), l.get("fn"), pdf(l.get("title_en")));
            }
        }
        for (Map<String, String> b : list("broadcast")) {
            String path = b.get("url").replace("http://" + FILES, "");
            fileRoute(path, b.get("title") + ".mp3", wav());
        }
        for (String kind : new String[] {"bnews", "emr"}) {
            for (Map<String, String> e : list(kind)) {
                String v = kind.equals("bnews") ? e.get("link") : e.get("video_url");
                if (v != null && v.startsWith("http://" + FILES)) {
                    StubServer.route(FILES, v.replace("http://" + FILES, ""), utf8(rq -> video()));
                }
            }
        }
        for (String kind : new String[] {"case", "research", "news", "broadcast", "bnews", "emr"}) {
            for (Map<String, String> e : list(kind)) {
                for (String k : new String[] {"thumb", "video_thumb"}) {
                    String v = e.get(k);
                    if (v != null && v.startsWith("http://" + THUMBS)) {
                        final String label = e.containsKey("title") ? e.get("title") : v;
                        StubServer.route(THUMBS, v.replace("http://" + THUMBS, ""), utf8(rq -> png(label)));
                    }
                }
            }
        }
        for (Map<String, String> e : list("emr")) {
            final Map<String, String> meeting = e;
            StubServer.route(LIVE_HOST, "/emr/live/" + e.get("id") + ".html", utf8(rq ->
                    "<html><head><meta charset=\"utf-8\"><title>" + Json.html(meeting.get("title")) + "</title></head><body><h3>"
                            + Json.html(meeting.get("title")) + "</h3><p>" + Json.html(meeting.get("startTime")) + " - "
                            + Json.html(meeting.get("endTime")) + "</p><p>" + Json.html(meeting.get("description"))
                            + "</p></body></html>"));
        }
    }

    /**
     * A download link answers with a redirect to the file under its own name (the app takes the
     * saved file's name from the redirect's last path segment), which serves the bytes.
     */
    static void fileRoute(String path, String name, final byte[] bytes) {
        if (path == null || path.isEmpty()) {
            return;
        }
        String dir = path.substring(0, path.lastIndexOf('/'));
        final String target = dir + "/file/" + Json.urlEncode(name).replace("+", "%20");
        StubServer.route(FILES, path, rq -> {
            StubServer.Response resp = new StubServer.Response();
            resp.status = 302;
            resp.headers.put("Location", "http://" + FILES + target);
            return resp;
        });
        StubServer.route(FILES, target, rq -> bytes);
    }

    static byte[] pdf(String title) {
        String text = "(" + title.replaceAll("[^\\x20-\\x7E]", "?").replace("(", "[").replace(")", "]") + ") Tj";
        String stream = "BT /F1 12 Tf 40 780 Td " + text + " ET";
        String body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return body.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One second of silence as 8 kHz 8-bit mono WAV. */
    static byte[] wav() {
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + n);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, n);
        for (int i = 0; i < n; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    /** A minimal MP4 header box (ftyp) followed by an empty mdat. */
    static byte[] video() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeBigInt(out, 24);
        writeAscii(out, "ftypisom");
        writeBigInt(out, 0x200);
        writeAscii(out, "isommp41");
        writeBigInt(out, 8);
        writeAscii(out, "mdat");
        return out.toByteArray();
    }

    static byte[] png(String label) throws Exception {
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3A7BD5));
        g.fillRect(0, 0, 120, 90);
        g.setColor(Color.WHITE);
        g.drawString(String.valueOf(Math.abs(label.hashCode()) % 1000), 10, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    static void writeBigInt(ByteArrayOutputStream out, int v) {
        out.write((v >> 24) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 8) & 0xff);
        out.write(v & 0xff);
    }

    /** Small JSON writer for maps, lists, strings, numbers and booleans. */
    static final class Json {
        static String of(Object o) {
            StringBuilder sb = new StringBuilder();
            write(sb, o);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(StringBuilder sb, Object o) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    str(sb, e.getKey());
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object v : (List<Object>) o) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, v);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                str(sb, o.toString());
            }
        }

        static void str(StringBuilder sb, String s) {
            sb.append(StubServer.q(s));
        }

        static String urlEncode(String s) {
            try {
                return java.net.URLEncoder.encode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        static String html(String s) {
            return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}
