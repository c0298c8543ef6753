/*
 * Stand-in for the ads library's own ad backend (not rebuilt here), reached at
 * http://ads.galrirex.example/adparams?key=K through the stand-in server: answers the ad
 * parameters that the run gives for key K as {"adUnitId":..,"enabled":..}, 404 for a key it has
 * none for, and counts the requests per key.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdBackend implements HttpHandler {
    private static final Map<String, JSONObject> PARAMS = new ConcurrentHashMap<String, JSONObject>();
    private static final Map<String, AtomicInteger> REQUESTS = new ConcurrentHashMap<String, AtomicInteger>();

    /** Sets the parameters the backend answers for the key. */
    public static void answer(String key, String adUnitId, boolean enabled) throws JSONException {
        PARAMS.put(key, new JSONObject().put("adUnitId", adUnitId).put("enabled", enabled));
    }

    /** How many requests for the key the backend has had. */
    public static int requests(String key) {
        AtomicInteger count = REQUESTS.get(key);
        return count == null ? 0 : count.get();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String key = String.valueOf(StandInServer.query(exchange).get("key"));
        REQUESTS.putIfAbsent(key, new AtomicInteger());
        REQUESTS.get(key).incrementAndGet();
        JSONObject params = PARAMS.get(key);
        if (params == null) {
            StandInServer.reply(exchange, 404, "no ad parameters for key " + key);
        } else {
            StandInServer.reply(exchange, 200, params.toString());
        }
    }
}
