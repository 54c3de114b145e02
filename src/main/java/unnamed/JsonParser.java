package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the broadcast API replies. An empty reply gives null; success=false throws with the
 * server's msg.
 */
public class JsonParser {

    public static ArrayList parseBroadcastList(String json) throws Exception {
        JSONArray data = parseData(json);
        if (data == null) {
            return null;
        }
        ArrayList items = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            items.add(new BroadcastItem(data.getJSONObject(i)));
        }
        return items;
    }

    public static ArrayList parseNewsList(String json) throws Exception {
        JSONArray data = parseData(json);
        ArrayList items = new ArrayList();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                items.add(new NewsItem2(data.getJSONObject(i)));
            }
        }
        return items;
    }

    private static JSONArray parseData(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject reply = new JSONObject(json);
        if (!reply.optBoolean("success")) {
            throw new Exception(reply.optString("msg"));
        }
        return reply.optJSONArray("data");
    }
}
