package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server part: the notification sender (url_sender_notif), under /api/notif/. It keeps, by the
 * app's uuid, the push token (register_token) and the team-news choice (set_notif_team); get_device
 * answers what it holds for a uuid.
 */
public class NotifApi implements HttpHandler {

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> notifTeam = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/notif/");
        String uuid = http.param("uuid");
        if (http.action.equals("register_token")) {
            tokens.put(uuid, http.param("token"));
        } else if (http.action.equals("set_notif_team")) {
            notifTeam.put(uuid, http.param("notif").equals("1"));
        } else if (http.action.equals("get_device")) {
            Map<String, Object> device = new HashMap<>();
            device.put("token", tokens.get(uuid));
            device.put("notif_team", notifTeam.get(uuid));
            http.json(device);
            return;
        } else {
            http.notFound();
            return;
        }
        http.json(Map.of("ok", true));
    }
}
