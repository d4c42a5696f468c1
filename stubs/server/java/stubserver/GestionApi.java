package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stub server part: the app settings and self-promotion service (link_api_gestion_app), under /api/gestion/.
 */
public class GestionApi implements HttpHandler {

    private final StubServer server;

    GestionApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/gestion/");
        http.notFound();
    }
}
