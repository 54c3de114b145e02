/*
 * Stand-in routes of the dictionary and PubMed tools:
 *  - dictionary packs (www.dictionary.example/api/meddic/dicdownload.php?name=<pack>.zip) served
 *    from stubs/server/data/dic (built by build_dic.py), their icons on res.dictionary.example,
 *    and a reading page for the web reader (www.dictionary.example/reader/);
 *  - word sounds (/<first letter or 0>/<word>.mp3 on the four sound hosts the screens use) for
 *    the headwords of the sound-bearing dictionaries;
 *  - PubMed search (search.example, keyword over title, abstract, authors and journal, with start
 *    and limit) and detail (www.pubsearch.example) over stubs/server/data/pubmed.txt;
 *  - the full-text request (api.example/api/v2/user/pubmed.api.php), which costs the user 100
 *    credits and is refused when they are short or not signed in.
 */
package stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DicRoutes {
    static final String[] SOUND_HOSTS = {"sounds.example", "audio.wordsound.example", "audio.dictionary.example",
            "audio.sounds.example"};
    static final int FULL_TEXT_COST = 100;

    /** Pack names downloaded, in order. */
    public static final List<String> packDownloads = Collections.synchronizedList(new ArrayList<String>());
    /** Full-text requests accepted: "user|pmid|email". */
    public static final List<String> fullTextRequests = Collections.synchronizedList(new ArrayList<String>());

    private static final Map<String, String[]> ARTICLES = new LinkedHashMap<String, String[]>();

    static void register() {
        StubServer.route("www.dictionary.example", "/api/meddic/dicdownload.php", DicRoutes::pack);
        StubServer.route("www.dictionary.example", "/reader/", r -> READER_PAGE);
        for (String pack : new String[] {"medec", "medce", "tyec", "tyce"}) {
            StubServer.route("res.dictionary.example", "/meddic/img/" + pack + ".png", r -> PNG);
        }
        registerSounds();
        loadArticles();
        StubServer.route("search.example", "/api/med_search/pubmed", DicRoutes::search);
        StubServer.route("www.pubsearch.example", "/api/med_search/pubmed_detail", DicRoutes::detail);
        StubServer.route(CoreRoutes.API, "/api/v2/user/pubmed.api.php", DicRoutes::fullText);
    }

    public static synchronized void reset() {
        packDownloads.clear();
        fullTextRequests.clear();
    }

    static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/server/data"));
    }

    // ---- dictionary ----

    static Object pack(StubServer.Request r) throws IOException {
        String name = r.get("name");
        if (!name.matches("[a-z]+\\.zip")) {
            return null;
        }
        File zip = new File(dataDir(), "dic" + File.separator + name);
        if (!zip.isFile()) {
            return null;
        }
        packDownloads.add(name);
        return Files.readAllBytes(zip.toPath());
    }

    /** One route per headword of each dictionary whose lang is 256, on every sound host. */
    static void registerSounds() {
        File[] zips = new File(dataDir(), "dic").listFiles((d, n) -> n.endsWith(".zip"));
        if (zips == null) {
            return;
        }
        for (File zip : zips) {
            try (ZipFile z = new ZipFile(zip)) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String text = new String(StubServer.readAll(z.getInputStream(e)), StandardCharsets.UTF_8);
                    if (!text.contains("\nlang=256\n")) {
                        continue;
                    }
                    String body = text.substring(text.indexOf("\n---\n") + 5);
                    for (String line : body.split("\n")) {
                        String word = line.split("\t")[0].trim().toLowerCase(Locale.ROOT);
                        if (word.matches("[a-z0-9-]+")) {
                            char c = word.charAt(0) >= 'a' && word.charAt(0) <= 'z' ? word.charAt(0) : '0';
                            for (String host : SOUND_HOSTS) {
                                StubServer.route(host, "/" + c + "/" + word + ".mp3", r -> MP3);
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
                // a damaged pack has no sounds
            }
        }
    }

    // ---- PubMed ----

    static synchronized void loadArticles() {
        ARTICLES.clear();
        File f = new File(dataDir(), "pubmed.txt");
        if (!f.isFile()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                String[] a = line.split("\t", -1);
                if (a.length >= 15) {
                    ARTICLES.put(a[0], a);
                }
            }
        } catch (IOException ignored) {
            // no articles
        }
    }

    static Object search(StubServer.Request r) {
        String q = r.get("q").trim().toLowerCase(Locale.ROOT);
        int start = StubServer.toInt(r.get("start"), 0);
        int limit = StubServer.toInt(r.get("limit"), 20);
        List<String[]> hits = new ArrayList<String[]>();
        synchronized (DicRoutes.class) {
            for (String[] a : ARTICLES.values()) {
                String hay = (a[1] + " " + a[4] + " " + a[13] + " " + a[14]).toLowerCase(Locale.ROOT);
                boolean all = !q.isEmpty();
                for (String term : q.split("\\s+")) {
                    all &= hay.contains(term);
                }
                if (all) {
                    hits.add(a);
                }
            }
        }
        StringBuilder b = new StringBuilder("{\"success\":true,\"total\":").append(hits.size()).append(",\"data_list\":[");
        for (int i = Math.max(0, start), n = 0; i < hits.size() && n < limit; i++, n++) {
            String[] a = hits.get(i);
            if (n > 0) {
                b.append(',');
            }
            b.append("{\"pmid\":").append(StubServer.q(a[0]))
                    .append(",\"title\":").append(StubServer.q(a[1]))
                    .append(",\"pubDate\":").append(StubServer.q(a[2]))
                    .append(",\"publication\":").append(StubServer.q(a[4]))
                    .append(",\"volume\":").append(StubServer.q(a[5]))
                    .append(",\"issue\":").append(StubServer.q(a[6]))
                    .append(",\"pagenum\":").append(StubServer.q(a[7]))
                    .append(",\"language\":").append(StubServer.q(a[8]))
                    .append(",\"pubType\":").append(StubServer.q(a[9]))
                    .append(",\"issn\":").append(StubServer.q(a[10]))
                    .append(",\"essn\":").append(StubServer.q(a[11]))
                    .append(",\"publicationTypeList\":").append(list(a[12]))
                    .append(",\"authorList\":").append(list(a[13]))
                    .append(",\"hasAbstract\":").append(StubServer.q(a[14].isEmpty() ? "0" : "1"))
                    .append('}');
        }
        return b.append("]}").toString();
    }

    static Object detail(StubServer.Request r) {
        String[] a;
        synchronized (DicRoutes.class) {
            a = ARTICLES.get(r.get("pmid"));
        }
        if (a == null) {
            return "{\"success\":false,\"data_list\":[]}";
        }
        StringBuilder b = new StringBuilder("{\"success\":true,\"data_list\":[{");
        b.append("\"pmid\":").append(StubServer.q(a[0]))
                .append(",\"title\":").append(StubServer.q(a[1]))
                .append(",\"pubDate\":").append(StubServer.q(a[2]))
                .append(",\"year\":").append(StubServer.q(a[3]))
                .append(",\"publication\":").append(StubServer.q(a[4]))
                .append(",\"authorList\":").append(list(a[13]));
        if (!a[14].isEmpty()) {
            b.append(",\"abstractPubmed\":").append(StubServer.q(a[14]));
        }
        return b.append("}]}").toString();
    }

    /** Costs FULL_TEXT_COST credits; refused without a signed-in user, an e-mail or enough credits. */
    static Object fullText(StubServer.Request r) {
        String user = CoreRoutes.userForToken(r.get("token"));
        if (user == null) {
            return StubServer.fail("请先登录");
        }
        String pmid = r.get("pubmedid");
        synchronized (DicRoutes.class) {
            if (!ARTICLES.containsKey(pmid)) {
                return StubServer.fail("文献不存在");
            }
        }
        if (!r.get("email").contains("@")) {
            return StubServer.fail("请填写邮箱");
        }
        synchronized (DicRoutes.class) {
            for (String done : fullTextRequests) {
                if (done.startsWith(user + "|" + pmid + "|")) {
                    return StubServer.fail("您求助的文章已经存在");
                }
            }
            if (CoreRoutes.creditsOf(user) < FULL_TEXT_COST) {
                return StubServer.fail("积分不足，求助需要" + FULL_TEXT_COST + "积分");
            }
            int left = CoreRoutes.addCredits(user, -FULL_TEXT_COST);
            fullTextRequests.add(user + "|" + pmid + "|" + r.get("email"));
            return "{\"success\":true,\"msg\":\"求助成功\",\"integral\":" + left + "}";
        }
    }

    private static String list(String joined) {
        StringBuilder b = new StringBuilder("[");
        if (!joined.isEmpty()) {
            String[] items = joined.split(";");
            for (int i = 0; i < items.length; i++) {
                b.append(i > 0 ? "," : "").append(StubServer.q(items[i].trim()));
            }
        }
        return b.append(']').toString();
    }

    static final String READER_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Medical English Reading</title></head>"
            + "<body><h3>Hypertension</h3><p>Hypertension is a major risk factor for stroke and heart failure. "
            + "Many patients also have anemia or take insulin.</p></body></html>";

    /** A 1x1 PNG. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** One silent MPEG-1 Layer III frame (32 kbit/s, 44.1 kHz). */
    static final byte[] MP3 = mp3();

    private static byte[] mp3() {
        byte[] frame = new byte[104];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x10;
        frame[3] = (byte) 0xC4;
        return frame;
    }
}
