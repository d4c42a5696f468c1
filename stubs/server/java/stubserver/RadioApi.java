package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stub server part: the radio web API (url_api), under /api/radios/. Serves the radio list (orders,
 * search, category, city and liked filters, pages), categories, cities and the nearest one, the
 * add-radio page data and proposals, likes, personal categories, stream updates and logos (a
 * generated solid-colour PNG, or the uploaded file), from radios.json, radio_categories.json,
 * countries.json and cities.json. Each user's likes, plays and personal categories are kept in
 * memory under the app's identifiant.
 */
public class RadioApi implements HttpHandler {

    /** Radios per page of get_radios; page -1 asks for all. */
    public static final int PAGE_SIZE = 12;

    /** A radio of radios.json; its name, likes, stream and logo change at run time. */
    public static class Radio {
        public int id;
        public int idInterne;
        public String nom;
        public int[] cats;
        public String ville;
        public int likes;
        public String date;
        public String couleur;
        public int bitrate;
        /** The stream sent by maj_stream; until then the radio plays from StreamApi. */
        public String stream;
        public byte[] logo;
        public int logoVersion;
    }

    /** A category or a country. */
    static class Item {
        int id;
        String nom;
    }

    static class City {
        String id, nom, region, pays;
        double lat, lon;
    }

    /** What the server keeps of one user: liked radios (with the like's rank in time), plays, personal categories. */
    static class User {
        final Map<Integer, Long> likes = new HashMap<>();
        final List<Integer> played = new ArrayList<>();
        final Map<Integer, Integer> catPerso = new HashMap<>();
    }

    private final StubServer server;
    /** The radios by internal id. */
    public final Map<Integer, Radio> radios = new LinkedHashMap<>();
    /** The proposals of add_radio that passed the checks, as sent. */
    public final List<Map<String, String>> proposals = new ArrayList<>();
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final Item[] countries;
    private final City[] cities;
    private final Map<String, User> users = new HashMap<>();
    private long likeRank;

    RadioApi(StubServer server) throws IOException {
        this.server = server;
        for (Radio r : read("radios.json", Radio[].class)) {
            r.idInterne = 1000 + r.id;
            radios.put(r.idInterne, r);
        }
        for (Item c : read("radio_categories.json", Item[].class)) {
            categories.put(c.id, c.nom);
        }
        countries = read("countries.json", Item[].class);
        cities = read("cities.json", City[].class);
    }

    private <T> T read(String file, Class<T> type) throws IOException {
        try (Reader in = Files.newBufferedReader(server.dataDir.resolve(file))) {
            return Http.GSON.fromJson(in, type);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Http http = new Http(exchange, "/api/radios/");
        try {
            synchronized (this) {
                answer(http);
            }
        } catch (RuntimeException e) {
            http.text(400, "text/plain; charset=utf-8", String.valueOf(e.getMessage()));
        }
    }

    private void answer(Http http) throws IOException {
        if (http.action.startsWith("logo/")) {
            sendLogo(http, radio(Integer.parseInt(http.action.substring(5))));
            return;
        }
        if (http.action.equals("upload_logo")) {
            uploadLogo(http);
            return;
        }
        String identifiant = http.param("identifiant");
        User user = user(identifiant);
        switch (http.action) {
            case "get_radios":
                http.json(getRadios(http, identifiant, user));
                break;
            case "get_categories":
                http.json(categories.entrySet().stream().map(e -> Map.of("ID", e.getKey(), "LIBELLE", e.getValue())).collect(Collectors.toList()));
                break;
            case "get_villes":
                http.json(Arrays.stream(cities).filter(v -> v.pays.equals(http.param("code_pays")))
                        .sorted(Comparator.comparing(v -> fold(v.nom))).map(this::ville).collect(Collectors.toList()));
                break;
            case "get_ville_nearest":
                http.json(ville(nearest(http.param("code_pays"), Double.parseDouble(http.param("latitude")), Double.parseDouble(http.param("longitude")))));
                break;
            case "get_needs_page_ajout":
                Map<String, Object> needs = new LinkedHashMap<>();
                needs.put("PAYS", Arrays.stream(countries).map(p -> Map.of("ID_INTERNE", p.id, "NOM", p.nom)).collect(Collectors.toList()));
                needs.put("CATEGORIES", categoriesAjout());
                http.json(needs);
                break;
            case "add_radio":
                http.json(addRadio(http));
                break;
            case "add_like":
            case "remove_like":
                like(user, radio(http.intParam("id_interne_radio", 0)), http.action.equals("add_like"));
                http.json(Map.of());
                break;
            case "log_recherche":
                http.json(Map.of());
                break;
            case "add_cat_perso":
                int cat = http.intParam("id_interne_cat", 0);
                categorie(cat);
                user.catPerso.put(radio(http.intParam("id_interne_radio", 0)).idInterne, cat);
                http.json(Map.of());
                break;
            case "maj_stream":
                Radio r = radio(http.intParam("id_interne_radio", 0));
                r.stream = http.param("url_flux");
                if (!http.param("nom").trim().isEmpty()) {
                    r.nom = http.param("nom").trim();
                }
                http.json(Map.of());
                break;
            default:
                http.notFound();
        }
    }

    /**
     * Notes that this user started the radio's stream (called by StreamApi): it heads the RECENT
     * order.
     */
    public synchronized void recordPlay(String identifiant, int idInterne) {
        List<Integer> played = user(identifiant).played;
        played.remove(Integer.valueOf(idInterne));
        played.add(0, idInterne);
    }

    private User user(String identifiant) {
        return users.computeIfAbsent(identifiant, k -> new User());
    }

    private Radio radio(int idInterne) {
        Radio r = radios.get(idInterne);
        if (r == null) {
            throw new IllegalArgumentException("unknown radio " + idInterne);
        }
        return r;
    }

    private String categorie(int id) {
        String nom = categories.get(id);
        if (nom == null) {
            throw new IllegalArgumentException("unknown category " + id);
        }
        return nom;
    }

    private List<Map<String, Object>> categoriesAjout() {
        return categories.entrySet().stream().map(e -> Map.<String, Object>of("ID_INTERNE", e.getKey(), "NOM", e.getValue())).collect(Collectors.toList());
    }

    /**
     * Lower case without accents, so that "sarandi" finds "Sarandí".
     */
    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private Map<String, Object> getRadios(Http http, String identifiant, User user) {
        List<Radio> list = new ArrayList<>(radios.values());
        Comparator<Radio> byName = Comparator.comparing(r -> fold(r.nom));
        switch (http.param("order")) {
            case "FAVORIS":
                list.removeIf(r -> !user.likes.containsKey(r.idInterne));
                Comparator<Radio> sort = http.param("sort_by").equals("SORT_BY_DATE") ? Comparator.comparing(r -> user.likes.get(r.idInterne)) : byName;
                list.sort(http.param("order_by").equals("desc") ? sort.reversed() : sort);
                break;
            case "RECENT":
                list = user.played.stream().map(radios::get).collect(Collectors.toList());
                break;
            case "NOUVEAUTE":
                list.sort(Comparator.comparing((Radio r) -> r.date).reversed().thenComparing(byName));
                break;
            case "DISCOVER":
                // The same shuffle for a user every time; what they already like is left out.
                Collections.shuffle(list, new Random(identifiant.hashCode()));
                list.removeIf(r -> user.likes.containsKey(r.idInterne));
                break;
            case "LOCAL":
                String ville = http.param("ville_id");
                list.removeIf(r -> !ville.isEmpty() && !r.ville.equals(ville));
                // The city's radios, by popularity.
            default:
                list.sort(Comparator.comparingInt((Radio r) -> -r.likes).thenComparing(byName));
        }
        String search = fold(http.param("search").trim());
        int cat = http.intParam("id_categorie", 0);
        boolean liked = http.param("liked").equals("1");
        list.removeIf(r -> !fold(r.nom).contains(search) || cat > 0 && Arrays.stream(r.cats).noneMatch(c -> c == cat)
                || liked && !user.likes.containsKey(r.idInterne));
        int page = http.intParam("page", 0);
        if (page >= 0) {
            list = list.subList(Math.min(page * PAGE_SIZE, list.size()), Math.min((page + 1) * PAGE_SIZE, list.size()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("RADIOS", list.stream().map(r -> radioJson(r, identifiant, user)).collect(Collectors.toList()));
        data.put("NB_RADIOS_LIKED", user.likes.size());
        data.put("CATEGORIES", categoriesAjout());
        return data;
    }

    private Map<String, Object> radioJson(Radio r, String identifiant, User user) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("ID", r.id);
        j.put("ID_INTERNE", r.idInterne);
        j.put("NOM", r.nom);
        j.put("CATEGORIES", Arrays.stream(r.cats).mapToObj(this::categorie).collect(Collectors.joining(", ")));
        Integer perso = user.catPerso.get(r.idInterne);
        j.put("CATEGORIE3", perso == null ? "" : categorie(perso));
        j.put("CATEGORIE_PERSO", perso != null);
        j.put("LIKES", r.likes);
        j.put("LIKED", user.likes.containsKey(r.idInterne));
        j.put("STREAMS", List.of(r.stream != null ? r.stream
                : server.baseUrl + "streams/" + r.idInterne + "?u=" + URLEncoder.encode(identifiant, StandardCharsets.UTF_8)));
        String logo = r.logo == null && r.couleur == null ? ""
                : server.baseUrl + "api/radios/logo/" + r.idInterne + (r.logo == null ? "" : "?v=" + r.logoVersion);
        j.put("URL_IMAGE_MINI", logo);
        j.put("URL_IMAGE_BIG", logo);
        j.put("BITRATE", r.bitrate);
        return j;
    }

    private void like(User user, Radio r, boolean on) {
        if (on && !user.likes.containsKey(r.idInterne)) {
            user.likes.put(r.idInterne, ++likeRank);
            r.likes++;
        } else if (!on && user.likes.remove(r.idInterne) != null) {
            r.likes--;
        }
    }

    private Map<String, Object> ville(City v) {
        return v == null ? null : Map.of("ID", v.id, "NOM", v.nom, "REGION", v.region);
    }

    /**
     * The country's city closest to the position (flat-earth distance, fine at a country's scale).
     */
    private City nearest(String codePays, double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City v : cities) {
            double dLat = v.lat - lat;
            double dLon = (v.lon - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (v.pays.equals(codePays) && distance < bestDistance) {
                best = v;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Keeps a proposal whose name is given and new and whose stream is an http(s) URL.
     */
    private Map<String, Object> addRadio(Http http) {
        String nom = http.param("nom").trim();
        String erreur = nom.isEmpty() ? "The name is missing"
                : radios.values().stream().anyMatch(r -> fold(r.nom).equals(fold(nom))) ? "This radio already exists"
                : !http.param("url_flux").trim().matches("https?://[^/\\s]+\\S*") ? "The stream URL is not valid" : "";
        if (erreur.isEmpty()) {
            proposals.add(new HashMap<>(http.params));
        }
        return Map.of("SUCCES", erreur.isEmpty(), "ERROR_MESSAGE", erreur);
    }

    private void sendLogo(Http http, Radio r) throws IOException {
        byte[] png = r.logo;
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(r.couleur));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        }
        http.send(200, "image/png", png);
    }

    /**
     * Reads the multipart form of WsApi.uploadFile and keeps the "logo" part as the radio's logo.
     */
    private void uploadLogo(Http http) throws IOException {
        String type = http.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> parts = new HashMap<>();
        // ISO-8859-1 keeps each byte as one char, so the file comes back unchanged.
        for (String part : new String(http.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            int content = part.indexOf("\r\n\r\n");
            if (name >= 0 && content > name) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(content + 4, part.length() - 2));
            }
        }
        Radio r = radio(Integer.parseInt(parts.get("id_interne_radio")));
        r.logo = parts.get("logo").getBytes(StandardCharsets.ISO_8859_1);
        r.logoVersion++;
        http.json(Map.of());
    }
}
