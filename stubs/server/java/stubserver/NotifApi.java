package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server part: the notification sender (url_sender_notif), under /api/notif/. It keeps, by the
 * app's uuid, the push token (register_token) and the team-news choice (set_notif_team).
 */
public class NotifApi implements HttpHandler {

    private final StubServer server;

    /** Push token of each uuid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Team-news choice of each uuid that sent one. */
    public final Map<String, Boolean> notifTeam = new ConcurrentHashMap<>();

    NotifApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/notif/");
        if (http.action.equals("register_token")) {
            tokens.put(http.param("uuid"), http.param("token"));
        } else if (http.action.equals("set_notif_team")) {
            notifTeam.put(http.param("uuid"), http.param("notif").equals("1"));
        } else {
            http.notFound();
            return;
        }
        http.json(Map.of("ok", true));
    }
}
