/*
 * Stand-in for the bulletin host (www.bulletin-host.example), part of StandInServer: a POST to
 * /bulletin?appid=A answers a JSON array [{title, content, oid}] of the bulletins that the run
 * published for game A, newest first ([] when it has none).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Bulletin implements HttpHandler {
    private static final Map<String, JSONArray> BULLETINS = new ConcurrentHashMap<String, JSONArray>();

    /** Publishes a bulletin for game appid; it comes first in the answer. */
    public static synchronized void publish(int appid, String title, String content, int oid) throws JSONException {
        JSONArray old = BULLETINS.get(String.valueOf(appid));
        JSONArray all = new JSONArray().put(new JSONObject().put("title", title).put("content", content).put("oid", oid));
        for (int i = 0; old != null && i < old.length(); i++) {
            all.put(old.get(i));
        }
        BULLETINS.put(String.valueOf(appid), all);
    }

    /** Withdraws all bulletins. */
    public static void clear() {
        BULLETINS.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.reply(exchange, 405, "POST only");
            return;
        }
        JSONArray bulletins = BULLETINS.get(String.valueOf(StandInServer.query(exchange).get("appid")));
        StandInServer.reply(exchange, 200, bulletins == null ? "[]" : bulletins.toString());
    }
}
