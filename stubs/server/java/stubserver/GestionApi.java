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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server part: the app settings and self-promotion service (link_api_gestion_app), under
 * /api/gestion/: get_param answers the settings of data/gestion/param.json for one user of one app,
 * click_campagne records the campaigns a user opened. Also serves the radio API's get_policy (the
 * policy pages of data/policy, keyed by the last part of the page's URL).
 */
public class GestionApi implements HttpHandler {

    private static final String[] CAMPAGNES = {"autopromo_popup_podcast", "autopromo_bandeau", "autopromo_inter"};

    private final StubServer server;
    /** Ids of the campaigns each user (identifiant) opened. */
    private final Map<String, Set<Integer>> clicks = new ConcurrentHashMap<>();

    GestionApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/gestion/");
        Set<Integer> opened = clicks.computeIfAbsent(http.param("identifiant"), k -> ConcurrentHashMap.newKeySet());
        if (http.action.equals("get_param")) {
            http.json(param(http.param("package"), opened));
        } else if (http.action.equals("click_campagne")) {
            opened.add(http.intParam("id_campagne", 0));
            http.json(Map.of("ok", true));
        } else {
            http.notFound();
        }
    }

    /**
     * The settings without the campaigns that promote the asking app itself or that this user
     * already opened.
     */
    private JsonObject param(String pkg, Set<Integer> opened) throws IOException {
        JsonObject p = JsonParser.parseString(Files.readString(server.dataDir.resolve("gestion/param.json"))).getAsJsonObject();
        for (String key : CAMPAGNES) {
            if (p.has(key) && !promoted(p.getAsJsonObject(key), pkg, opened)) {
                p.remove(key);
            }
        }
        JsonArray liste = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("autopromo_liste")) {
            if (promoted(c.getAsJsonObject(), pkg, opened)) {
                liste.add(c);
            }
        }
        p.add("autopromo_liste", liste);
        return p;
    }

    private static boolean promoted(JsonObject campagne, String pkg, Set<Integer> opened) {
        return !campagne.get("package").getAsString().equals(pkg) && !opened.contains(campagne.get("id").getAsInt());
    }

    /**
     * True when the user opened the campaign.
     */
    public boolean hasOpened(String identifiant, int idCampagne) {
        return clicks.getOrDefault(identifiant, Set.of()).contains(idCampagne);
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
