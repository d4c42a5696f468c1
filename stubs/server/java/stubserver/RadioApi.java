package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stub server part: the radio web API (url_api), under /api/radios/.
 */
public class RadioApi implements HttpHandler {

    private final StubServer server;

    RadioApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/radios/");
        http.notFound();
    }
}
