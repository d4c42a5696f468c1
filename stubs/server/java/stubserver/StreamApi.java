package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stub server part: the radios' audio streams, under /streams/.
 */
public class StreamApi implements HttpHandler {

    private final StubServer server;

    StreamApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/streams/");
        http.notFound();
    }
}
