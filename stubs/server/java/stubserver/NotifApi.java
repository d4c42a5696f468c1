package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stub server part: the notification sender (url_sender_notif), under /api/notif/.
 */
public class NotifApi implements HttpHandler {

    private final StubServer server;

    NotifApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/notif/");
        http.notFound();
    }
}
