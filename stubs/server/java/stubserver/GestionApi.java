package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stub server part: the app settings and self-promotion service (link_api_gestion_app), under
 * /api/gestion/: get_param answers the settings of data/gestion/param.json for one app (${BASE}
 * there is the server's address: the campaigns' icons are the podcast API's generated logos). Also
 * serves the radio API's get_policy (the policy pages of data/policy, keyed by the last part of the
 * page's URL).
 */
public class GestionApi implements HttpHandler {

    private static final String[] CAMPAGNES = {"autopromo_popup_podcast", "autopromo_bandeau", "autopromo_inter"};

    private final StubServer server;

    GestionApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/gestion/");
        if (http.action.equals("get_param")) {
            http.json(param(http.param("package")));
        } else {
            http.notFound();
        }
    }

    /**
     * The settings without the campaigns that promote the asking app itself.
     */
    private JsonObject param(String pkg) throws IOException {
        JsonObject p = JsonParser.parseString(Files.readString(server.dataDir.resolve("gestion/param.json")).replace("${BASE}", server.baseUrl)).getAsJsonObject();
        for (String key : CAMPAGNES) {
            if (p.has(key) && !promoted(p.getAsJsonObject(key), pkg)) {
                p.remove(key);
            }
        }
        JsonArray liste = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("autopromo_liste")) {
            if (promoted(c.getAsJsonObject(), pkg)) {
                liste.add(c);
            }
        }
        p.add("autopromo_liste", liste);
        return p;
    }

    private static boolean promoted(JsonObject campagne, String pkg) {
        return !campagne.get("package").getAsString().equals(pkg);
    }

    /**
     * The radio API's get_policy: the HTML of data/policy/&lt;name&gt;.html, where name is the last
     * part of the url parameter without its .html; 404 when there is no such page.
     */
    void policy(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/radios/");
        String url = http.param("url");
        String name = url.substring(url.lastIndexOf('/') + 1).replace(".html", "");
        Path file = server.dataDir.resolve("policy").resolve(name + ".html");
        if (name.isEmpty() || !Files.isRegularFile(file)) {
            http.notFound();
        } else {
            http.text(200, "text/html; charset=utf-8", Files.readString(file));
        }
    }
}
