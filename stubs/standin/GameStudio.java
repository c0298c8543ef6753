/*
 * Stand-in for the game studio's server (www.game-studio.example), part of StandInServer:
 * appVersion.aspx answers the newest version that a run gave for the asked appid, as
 * "version#descCN#descOther#url" ("" for an appid it has none for); commitCoin.aspx keeps each
 * committed order and answers 1, or 0 when the order number is missing.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameStudio {
    private static final Map<String, String> versions = new ConcurrentHashMap<String, String>();
    /** The orders committed so far, each as its form parameters. */
    public static final List<Map<String, String>> coinCommits = new CopyOnWriteArrayList<Map<String, String>>();

    private GameStudio() {
    }

    /** The newest version of game appid that appVersion.aspx answers. */
    public static void setVersion(int appid, String version, String descCN, String descOther, String url) {
        versions.put(String.valueOf(appid), version + "#" + descCN + "#" + descOther + "#" + url);
    }

    static void register(HttpServer server) {
        server.createContext("/appVersion.aspx", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String answer = versions.get(StandInServer.query(exchange).get("appid"));
                StandInServer.reply(exchange, 200, answer == null ? "" : answer);
            }
        });
        server.createContext("/commitCoin.aspx", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> order = StandInServer.params(StandInServer.body(exchange));
                String orderNo = order.get("orderno");
                boolean accepted = orderNo != null && !orderNo.isEmpty();
                if (accepted) {
                    coinCommits.add(order);
                }
                StandInServer.reply(exchange, 200, accepted ? "1" : "0");
            }
        });
    }
}
