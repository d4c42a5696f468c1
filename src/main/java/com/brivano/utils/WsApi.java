/*
 * Builds one form POST per server command on top of WsApiBase, which supplies urlApi, identifiant
 * and typeRadio. Each command starts from paramsBase and adds its own fields. It posts them
 * through MyHttp to urlApi followed by the command name. It then reads the JSON answer into the
 * matching model class with one shared Gson, or discards the answer when the command returns
 * nothing. uploadFile is static and writes its multipart body by hand, so it runs without an
 * instance.
 */
package com.brivano.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.radios.radiolib.objet.Categorie;
import com.radios.radiolib.objet.Ville;
import com.radios.radiolib.utils.WsApiBase;
import com.ravencorp.ravenesslibrary.divers.MyHttp;
import com.brivano.objet.JsonData;
import com.brivano.objet.JsonDataNeedsPageAjoutRadio;
import com.brivano.objet.JsonDataRetourPageAjout;
import com.brivano.uruguay.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Client of the app's radio web service (url_api): radio lists, categories, cities, add-radio
 * proposals and their page data, likes, personal categories, search logs, stream updates and logo
 * upload. Every call is a synchronous form POST answered in JSON, so callers run it off the main
 * thread and catch its exceptions. The commands are sent to urlApi + command name, like the
 * library's own (get_policy, get_ville_nearest).
 */
public class WsApi extends WsApiBase {

    /**
     * Gson keeps no per-call state, so one instance serves every concurrent background call.
     */
    private static final Gson GSON = new Gson();

    /**
     * Read once from resources. It is the default country, which GetRadios, GetVilles, AddRadio
     * and LogRecherche replace with their own argument.
     */
    private final String codePaysApi;

    public WsApi(Context context, String typeRadio, String identifiant) {
        super(context, context.getString(R.string.url_api), typeRadio, identifiant);
        this.codePaysApi = context.getString(R.string.code_pays);
    }

    /**
     * Parameters sent with every command: who asks, for which radio type and country.
     */
    private Map<String, String> paramsBase() {
        // LinkedHashMap keeps the fields in insertion order. A later put with the same key
        // replaces the value but keeps its first position, which is how commands override
        // type_radio or code_pays.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("identifiant", identifiant);
        params.put("type_radio", typeRadio);
        params.put("code_pays", codePaysApi);
        return params;
    }

    /**
     * One page of radios for the given order and filters. A page of -1 asks for the whole list.
     */
    public JsonData GetRadios(String typeRadio, String codePays, int page, String order, String search, boolean filtreLiked, int idCategorie, String villeId, String sortBy, String orderBy) throws IOException {
        Map<String, String> params = paramsBase();
        // Replaces the base type_radio and code_pays with the arguments, so a caller can query a
        // type or country other than the instance's. Example: paramsBase puts code_pays from
        // resources, and the put below swaps in the argument, such as "UY".
        params.put("type_radio", typeRadio);
        params.put("code_pays", codePays);
        params.put("page", String.valueOf(page));
        params.put("order", order);
        params.put("search", search);
        // The liked filter is sent as "1" or "0".
        params.put("liked", filtreLiked ? "1" : "0");
        params.put("id_categorie", String.valueOf(idCategorie));
        params.put("ville_id", villeId);
        params.put("sort_by", sortBy);
        params.put("order_by", orderBy);
        // Gson returns null for an empty answer, and WrapperRadios turns that into an empty
        // JsonData.
        return GSON.fromJson(MyHttp.post(urlApi + "get_radios", params), JsonData.class);
    }

    /**
     * The radio categories offered as list filters.
     */
    public List<Categorie> GetCategories() throws IOException {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // Categorie objects rather than generic maps.
        return GSON.fromJson(MyHttp.post(urlApi + "get_categories", paramsBase()), new TypeToken<List<Categorie>>() {
        }.getType());
    }

    /**
     * The cities of a country, for the LOCAL order.
     */
    public List<Ville> GetVilles(String codePays) throws IOException {
        Map<String, String> params = paramsBase();
        params.put("code_pays", codePays);
        // Same TypeToken pattern, here for a list of Ville.
        return GSON.fromJson(MyHttp.post(urlApi + "get_villes", params), new TypeToken<List<Ville>>() {
        }.getType());
    }

    public JsonDataNeedsPageAjoutRadio GetNeedsPageAjout() throws IOException {
        // Only the base parameters are sent.
        return GSON.fromJson(MyHttp.post(urlApi + "get_needs_page_ajout", paramsBase()), JsonDataNeedsPageAjoutRadio.class);
    }

    /**
     * idPaysOuCat is sent unchanged as id_pays_ou_cat, and code_pays here overrides the base
     * value.
     */
    public JsonDataRetourPageAjout AddRadio(String nom, String urlSite, String urlFlux, String urlImage, String idPaysOuCat, String codePays) throws IOException {
        Map<String, String> params = paramsBase();
        params.put("nom", nom);
        params.put("url_site", urlSite);
        params.put("url_flux", urlFlux);
        params.put("url_image", urlImage);
        params.put("id_pays_ou_cat", idPaysOuCat);
        params.put("code_pays", codePays);
        return GSON.fromJson(MyHttp.post(urlApi + "add_radio", params), JsonDataRetourPageAjout.class);
    }

    public void AddLike(String idInterne) throws IOException {
        Map<String, String> params = paramsBase();
        params.put("id_interne_radio", idInterne);
        // The answer body is ignored; only an IOException from MyHttp signals failure.
        MyHttp.post(urlApi + "add_like", params);
    }

    public void RemoveLike(String idInterne) throws IOException {
        Map<String, String> params = paramsBase();
        params.put("id_interne_radio", idInterne);
        MyHttp.post(urlApi + "remove_like", params);
    }

    public void LogRecherche(String value, String typeRadio, String codePays) throws IOException {
        Map<String, String> params = paramsBase();
        params.put("recherche", value);
        params.put("type_radio", typeRadio);
        params.put("code_pays", codePays);
        // type_radio and code_pays are replaced by the arguments, as in GetRadios.
        MyHttp.post(urlApi + "log_recherche", params);
    }

    public void AddCatPerso(String idInterneRadio, String idInterneCat) throws IOException {
        Map<String, String> params = paramsBase();
        params.put("id_interne_radio", idInterneRadio);
        params.put("id_interne_cat", idInterneCat);
        // Links the radio to one personal category by their internal ids; the answer is ignored.
        MyHttp.post(urlApi + "add_cat_perso", params);
    }

    /**
     * Proposes a new stream (and name) for an existing radio.
     */
    public void MajStream(String idInterneRadio, String urlFlux, String nom) throws IOException {
        Map<String, String> params = paramsBase();
        params.put("id_interne_radio", idInterneRadio);
        params.put("url_flux", urlFlux);
        params.put("nom", nom);
        MyHttp.post(urlApi + "maj_stream", params);
    }

    /**
     * Uploads a logo image for one radio as multipart/form-data (fields identifiant,
     * id_interne_radio, type_radio and the file part "logo").
     */
    public static void uploadFile(String picturePath, String radioIdInterne, Context context, String identifiant) throws IOException {
        // The boundary must never appear inside the parts. A random UUID with its hyphens removed,
        // after a fixed prefix, makes that very unlikely even inside the image bytes.
        String boundary = "----radios" + UUID.randomUUID().toString().replace("-", "");
        File file = new File(picturePath);
        // MyHttp.post gets the content type with the boundary and a writer that fills the request
        // body. The base URL comes straight from resources because the method has no instance.
        MyHttp.post(context.getString(R.string.url_api) + "upload_logo", "multipart/form-data; boundary=" + boundary, out -> {
            ecrireChampMultipart(out, boundary, "identifiant", identifiant);
            ecrireChampMultipart(out, boundary, "id_interne_radio", radioIdInterne);
            ecrireChampMultipart(out, boundary, "type_radio", context.getString(R.string.type_radio));
            // Header of the file part: the file's own name is sent as filename, and the bytes are
            // declared as application/octet-stream whatever the image format.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"logo\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // Copied in 8 KiB chunks so the whole image never sits in memory; try-with-resources
            // closes the file even if a write fails.
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int lus;
                while ((lus = in.read(buffer)) != -1) {
                    out.write(buffer, 0, lus);
                }
            }
            // The leading CRLF ends the file part's body. The boundary followed by two hyphens
            // closes the multipart message, which is incomplete without it.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * Writes one text part in UTF-8: the delimiter line, a Content-Disposition naming the field, a
     * blank line, then the value and CRLF. Example: field nom with value X gives --B, then
     * Content-Disposition: form-data; name="nom", an empty line, then X, each line ending in CRLF.
     */
    private static void ecrireChampMultipart(OutputStream out, String boundary, String nom, String valeur) throws IOException {
        out.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + nom + "\"\r\n\r\n"
                + valeur + "\r\n").getBytes(StandardCharsets.UTF_8));
    }
}
