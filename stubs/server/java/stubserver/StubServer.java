package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/**
 * Stand-in for the web services the app calls (radio API, podcast API, app settings service,
 * notification sender, the radios' streams): a plain-JDK HTTP server on localhost that answers from
 * the data files in stubs/server/data and keeps each user's state in memory. The app's URL settings
 * (strings url_api, url_podcast, link_api_gestion_app, url_sender_notif) point at it.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;
    public final String baseUrl;
    public final Path dataDir;
    public final RadioApi radioApi;
    public final PodcastApi podcastApi;
    public final GestionApi gestionApi;
    public final NotifApi notifApi;
    public final StreamApi streamApi;

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        baseUrl = "http://localhost:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        radioApi = new RadioApi(this);
        podcastApi = new PodcastApi(this);
        gestionApi = new GestionApi(this);
        notifApi = new NotifApi();
        streamApi = new StreamApi(this);
        server.createContext("/api/radios/", radioApi);
        server.createContext("/api/radios/get_policy", gestionApi::policy);
        server.createContext("/api/podcasts/", podcastApi);
        server.createContext("/api/gestion/", gestionApi);
        server.createContext("/api/notif/", notifApi);
        server.createContext("/streams/", streamApi);
        server.start();
    }

    /**
     * Starts a server on the given port with the data files of stubs/server/data (or the folder named
     * by the system property stubserver.data).
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stub server listening on " + stub.baseUrl);
    }
}
