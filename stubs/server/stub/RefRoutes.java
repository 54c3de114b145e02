/*
 * Stand-in for the drug reference download server (downloads.example: the drug database zip,
 * with HTTP Range resume; download.example: the monograph images) and for the AR game endpoint
 * (api.example /api/v4/game.api.php: ac=senddata stores a user's catch, ac=billboard returns the
 * leaderboard page built from every user's stored scores). The drug database itself is built by
 * stubs/server/data/drugref/build_drugref.py (SQLite, zipped as drugref/drugref.db).
 * Scores are kept in memory per user (by token, through CoreRoutes.userForToken).
 */
package stub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RefRoutes {

    static final String[] ANIMALS = { "fox", "jellyfish", "bee", "penguin", "crocodile", "xrayfish", "unicorn" };
    static final String[] ANIMAL_NAMES = { "狐狸", "水母", "蜜蜂", "企鹅", "鳄鱼", "X光鱼", "独角兽" };

    /** One user's game results, summed over every upload. */
    static final class Score {
        String user;
        final int[] caught = new int[ANIMALS.length];
        long stayTime;
        int uploads;
        long firstAt;

        int total() {
            int sum = 0;
            for (int c : caught) {
                sum += c;
            }
            return sum;
        }
    }

    private static final Map<String, Score> SCORES = new LinkedHashMap<String, Score>();
    /** Drug database downloads served, each as the Range header asked ("" for a whole file). */
    public static final List<String> drugrefRequests = Collections.synchronizedList(new ArrayList<String>());

    static void register() {
        StubServer.route("downloads.example", "/res/ext/drugref.zip", RefRoutes::drugrefZip);
        File res = new File(dataDir(), "drugref" + File.separator + "res");
        registerImages(res, "/drugref_mobile/res");
        StubServer.route(CoreRoutes.API, "/api/v4/game.api.php", StubServer.utf8(RefRoutes::game));
    }

    static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/server/data"));
    }

    /** Forgets every uploaded score. */
    public static synchronized void reset() {
        SCORES.clear();
        drugrefRequests.clear();
    }

    /** Total animals a user has caught, -1 when the user has uploaded nothing. */
    public static synchronized int totalCaught(String user) {
        Score score = SCORES.get(user);
        return score == null ? -1 : score.total();
    }

    // ---- drug database ----

    static Object drugrefZip(StubServer.Request r) throws IOException {
        File zip = new File(dataDir(), "drugref" + File.separator + "drugref.zip");
        if (!zip.isFile()) {
            return null;
        }
        byte[] all = Files.readAllBytes(zip.toPath());
        String range = r.headers.get("range");
        drugrefRequests.add(range == null ? "" : range);
        StubServer.Response response = new StubServer.Response();
        response.headers.put("Content-Type", "application/zip");
        response.headers.put("Accept-Ranges", "bytes");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || m.group(1).isEmpty()) {
            response.body = all;
            return response;
        }
        long start = Long.parseLong(m.group(1));
        // the app asks for bytes=<have>-<total>, one past the last index: clamp to the file
        long end = m.group(2).isEmpty() ? all.length - 1 : Math.min(Long.parseLong(m.group(2)), all.length - 1);
        if (start >= all.length || start > end) {
            response.status = 416;
            response.headers.put("Content-Range", "bytes */" + all.length);
            return response;
        }
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(all, (int) start, part, 0, part.length);
        response.status = 206;
        response.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
        response.body = part;
        return response;
    }

    /** Serves every file under dir at host download.example, path prefix + relative path. */
    static void registerImages(File dir, String prefix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (final File f : files) {
            if (f.isDirectory()) {
                registerImages(f, prefix + "/" + f.getName());
            } else {
                StubServer.route("download.example", prefix + "/" + f.getName(), r -> Files.readAllBytes(f.toPath()));
            }
        }
    }

    // ---- AR game ----

    static synchronized Object game(StubServer.Request r) {
        String user = CoreRoutes.userForToken(r.get("token"));
        String ac = r.get("ac");
        if ("senddata".equals(ac)) {
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            Score score = SCORES.get(user);
            if (score == null) {
                score = new Score();
                score.user = user;
                score.firstAt = System.nanoTime();
                SCORES.put(user, score);
            }
            for (int i = 0; i < ANIMALS.length; i++) {
                score.caught[i] += Math.max(0, parseInt(r.get(ANIMALS[i])));
            }
            score.stayTime += Math.max(0, parseInt(r.get("staytime")));
            score.uploads++;
            return "{\"success\":true,\"msg\":\"上传成功\",\"total\":" + score.total() + "}";
        }
        if ("billboard".equals(ac)) {
            return billboard(user);
        }
        return StubServer.fail("参数错误");
    }

    /** Ranked by animals caught, then by upload order; the viewer's own row is marked. */
    static String billboard(String viewer) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>积分排行榜</title></head><body>");
        if (viewer == null) {
            html.append("<p>登录后可查看排行榜</p><script>alert('请先登录');</script></body></html>");
            return html.toString();
        }
        List<Score> ranked = new ArrayList<Score>(SCORES.values());
        Collections.sort(ranked, new Comparator<Score>() {
            @Override
            public int compare(Score a, Score b) {
                if (a.total() != b.total()) {
                    return b.total() - a.total();
                }
                return Long.compare(a.firstAt, b.firstAt);
            }
        });
        int myRank = 0;
        html.append("<h3>“脉”萌小精灵 排行榜</h3><table id=\"billboard\"><tr><th>名次</th><th>用户</th><th>捕捉数</th><th>游戏时长(秒)</th></tr>");
        for (int i = 0; i < ranked.size(); i++) {
            Score s = ranked.get(i);
            boolean mine = s.user.equals(viewer);
            if (mine) {
                myRank = i + 1;
            }
            html.append(mine ? "<tr class=\"me\">" : "<tr>").append("<td>").append(i + 1).append("</td><td>")
                    .append(escape(s.user)).append("</td><td>").append(s.total()).append("</td><td>")
                    .append(s.stayTime).append("</td></tr>");
        }
        html.append("</table>");
        Score mine = SCORES.get(viewer);
        if (mine == null) {
            html.append("<p id=\"my_rank\">您还没有游戏成绩，快去捕捉小精灵吧！</p>");
        } else {
            html.append("<p id=\"my_rank\">我的排名：第").append(myRank).append("名，共捕捉").append(mine.total()).append("只（");
            for (int i = 0; i < ANIMALS.length; i++) {
                html.append(i == 0 ? "" : "，").append(ANIMAL_NAMES[i]).append(mine.caught[i]);
            }
            html.append("）</p>");
        }
        return html.append("</body></html>").toString();
    }

    static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
