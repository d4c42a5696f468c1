/*
 * Stores every setting, identifier, list state and cached JSON of the app as text rows in MyBdd's
 * param table. Typed getters all go through getValeur, which answers null for a missing key, and
 * each turns that null into its own default. Setters go through setValeur, which replaces any
 * existing row with the same key. Objects pass through one Gson instance both ways, so the stored
 * JSON follows the classes' field names. The constructor reads the previous launch time once,
 * before addNbLaunch may overwrite it.
 */
package com.brivano.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.radios.radiolib.objet.ChansonITunes;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.wrapper.WrapperSetNotifOnNotifSender;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.brivano.objet.JsonData;
import com.brivano.objet.JsonDataNeedsPageAjoutRadio;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Persistent settings and caches of the app, one row per key in MyBdd's key/value table. Objects
 * are stored as Gson JSON. Every getter answers a default when nothing is stored.
 */
public class MyBddParam {

    /**
     * These strings are the row keys; renaming one leaves its earlier stored value unread.
     */
    private static final String CLE_IDENTIFIANT = "identifiant";
    private static final String CLE_IDENTIFIANT_UUID = "identifiant_uuid";
    private static final String CLE_PARAM_GESTION_APP = "param_gestion_app";
    private static final String CLE_NIGHT_MODE = "night_mode";
    private static final String CLE_NB_LAUNCH = "nb_launch";
    private static final String CLE_JSON_DATA = "json_data";
    private static final String CLE_DATA_PAGE_AJOUT = "data_page_ajout";
    private static final String CLE_DATE_MAJ_RADIO = "date_maj_radio";
    private static final String CLE_ALARM = "alarm";
    private static final String CLE_SEARCH_TEXT = "search_text";
    private static final String CLE_ONGLET_ORDER = "onglet_order_selected";
    private static final String CLE_SORT_BY = "sort_by";
    private static final String CLE_ORDER_BY = "order_by";
    private static final String CLE_FILTRE_LIKE = "filtre_like";
    private static final String CLE_PODCAST_TYPE_AV = "podcast_type_av";
    private static final String CLE_DATE_LANCEMENT_APP = "date_lancement_app";
    private static final String CLE_NB_NOTIF = "nb_notif";
    private static final String CLE_NOTIF_TEAM = "notif_team";
    private static final String CLE_NOM_CAT_SUB = "nom_cat_sub";
    private static final String CLE_ID_RADIO_COURANTE = "id_interne_radio_courante";
    private static final String CLE_ADS_REMOVED = "ads_removed";
    private static final String CLE_POPUP_PODCAST_DONT_DISPLAY = "popup_podcast_dont_display";
    private static final String CLE_POPUP_REMOVE_ADS_DONT_DISPLAY = "popup_remove_ads_dont_display";
    private static final String CLE_POPUP_INTERUPT_SONORE_DONT_DISPLAY = "popup_interupt_sonore_dont_display";
    private static final String CLE_RATING_DONE = "rating_done";
    private static final String CLE_HISTORIQUE_CHANSONS = "historique_chansons";

    /**
     * All reads and writes here use this database, and this class never closes it.
     */
    private final SQLiteDatabase link;
    private final Gson gson = new Gson();

    /**
     * Epoch millis of the previous launch of the app (now on the very first one), read by the
     * constructor; only addNbLaunch records a new launch.
     */
    public long dateLancementApp;

    public MyBddParam(SQLiteDatabase link) {
        this.link = link;
        // Read before any addNbLaunch call. For example, a stored 1700000000000 stays the value
        // here even after this launch is counted, so it remains the previous launch.
        dateLancementApp = getLong(CLE_DATE_LANCEMENT_APP, System.currentTimeMillis());
    }

    // ---------- key/value access ----------

    /**
     * Stored text of a key, or null when the key has no row.
     */
    private String getValeur(String cle) {
        // The key is bound as a ? argument, so any text, quotes included, is matched literally.
        Cursor cursor = link.rawQuery("SELECT " + MyBdd.COL_VALEUR + " FROM " + MyBdd.TABLE_PARAM + " WHERE " + MyBdd.COL_CLE + " = ?", new String[]{cle});
        try {
            // moveToFirst is false when no row matches; the primary key allows at most one row.
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            // Closed in finally, so the cursor is released on both return paths and on exceptions.
            cursor.close();
        }
    }

    private void setValeur(String cle, String valeur) {
        ContentValues values = new ContentValues();
        values.put(MyBdd.COL_CLE, cle);
        values.put(MyBdd.COL_VALEUR, valeur);
        // CONFLICT_REPLACE removes the row with the same cle and inserts the new one, so calling a
        // setter twice keeps a single row holding the last value.
        link.insertWithOnConflict(MyBdd.TABLE_PARAM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String getString(String cle, String defaut) {
        String valeur = getValeur(cle);
        return valeur == null ? defaut : valeur;
    }

    private boolean getBoolean(String cle, boolean defaut) {
        String valeur = getValeur(cle);
        // parseBoolean gives true only for "true" in any letter case; any other stored text reads
        // as false, not as the default.
        return valeur == null ? defaut : Boolean.parseBoolean(valeur);
    }

    private void setBoolean(String cle, boolean valeur) {
        setValeur(cle, String.valueOf(valeur));
    }

    private int getInt(String cle, int defaut) {
        String valeur = getValeur(cle);
        // Stored text that is not a decimal int throws NumberFormatException; this class writes
        // ints only through String.valueOf.
        return valeur == null ? defaut : Integer.parseInt(valeur);
    }

    private long getLong(String cle, long defaut) {
        String valeur = getValeur(cle);
        return valeur == null ? defaut : Long.parseLong(valeur);
    }

    /**
     * Stored object of a key, or null when the key has no row.
     */
    private <T> T getObjet(String cle, Type type) {
        // The type argument decides what Gson builds, so the caller's T must match it; a generic
        // list needs a TypeToken, as in getHistoriqueChansons.
        return gson.fromJson(getValeur(cle), type);
    }

    private void setObjet(String cle, Object objet) {
        // A null objet is stored as the text "null", which reads back as null.
        setValeur(cle, gson.toJson(objet));
    }

    /**
     * A random id generated once under the given key and kept from then on.
     */
    private String getIdentifiantGenere(String cle) {
        String id = getValeur(cle);
        if (id == null) {
            // Generated only when the key has no row and written at once, so every later call
            // returns this stored value.
            id = UUID.randomUUID().toString();
            setValeur(cle, id);
        }
        return id;
    }

    // ---------- identifiers ----------

    /**
     * Stable id of this install, sent to the radio and app-settings APIs.
     */
    public String getIdentifiant(Context context) {
        return getIdentifiantGenere(CLE_IDENTIFIANT);
    }

    /**
     * Stable UUID of this install, sent to the podcast and notification APIs.
     */
    public String getIdentifiantUuid(Context context) {
        // Uses a key separate from getIdentifiant, so the two ids are generated independently and
        // differ.
        return getIdentifiantGenere(CLE_IDENTIFIANT_UUID);
    }

    // ---------- app settings and theme ----------

    public ParamGestionApp getParamGestionApp() {
        ParamGestionApp p = getObjet(CLE_PARAM_GESTION_APP, ParamGestionApp.class);
        // A fresh ParamGestionApp when none was saved yet, so callers never get null.
        return p == null ? new ParamGestionApp() : p;
    }

    /**
     * Keeps the last settings received from the app-settings service (MyGestionApp).
     */
    public void setParamGestionApp(ParamGestionApp paramGestionApp) {
        setObjet(CLE_PARAM_GESTION_APP, paramGestionApp);
    }

    public boolean isNightMode() {
        return getBoolean(CLE_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        setBoolean(CLE_NIGHT_MODE, nightMode);
    }

    /**
     * Counts one launch of the app and records its time for the next launch's dateLancementApp.
     */
    public void addNbLaunch() {
        // Read, then write. With 4 stored, the row becomes "5"; the first call, with no row,
        // stores "1".
        setValeur(CLE_NB_LAUNCH, String.valueOf(getNbLaunch() + 1));
        // Read only by the constructor, so this object's dateLancementApp keeps the earlier time.
        setValeur(CLE_DATE_LANCEMENT_APP, String.valueOf(System.currentTimeMillis()));
    }

    public int getNbLaunch() {
        return getInt(CLE_NB_LAUNCH, 0);
    }

    // ---------- cached radio list and add-page data ----------

    /**
     * The cached radio list. Never null, and its RADIOS is never null, even on first launch.
     */
    public JsonData getJsonData() {
        JsonData data = getObjet(CLE_JSON_DATA, JsonData.class);
        // Both checks are needed: the row may be missing, and stored JSON may leave RADIOS null
        // after Gson.
        if (data == null) {
            data = new JsonData();
        }
        if (data.RADIOS == null) {
            data.RADIOS = new ArrayList<>();
        }
        return data;
    }

    public void setListeRadio(JsonData jsonData) {
        setObjet(CLE_JSON_DATA, jsonData);
    }

    public JsonDataNeedsPageAjoutRadio getDataPageAjout() {
        JsonDataNeedsPageAjoutRadio data = getObjet(CLE_DATA_PAGE_AJOUT, JsonDataNeedsPageAjoutRadio.class);
        return data == null ? new JsonDataNeedsPageAjoutRadio() : data;
    }

    public void setDataPageAjout(JsonDataNeedsPageAjoutRadio data) {
        setObjet(CLE_DATA_PAGE_AJOUT, data);
    }

    /**
     * Day the add-page data was last fetched, "" when never.
     */
    public String getDateMajRadio() {
        return getString(CLE_DATE_MAJ_RADIO, "");
    }

    /**
     * Today's day in the form getDateMajRadio stores, e.g. "20240131".
     */
    public String generateDateMajRadio() {
        // Locale.US keeps ASCII digits whatever the device locale; the date uses the device's
        // default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public void setDateMajRadio() {
        // Stores today's value, so getDateMajRadio equals generateDateMajRadio until the day
        // changes.
        setValeur(CLE_DATE_MAJ_RADIO, generateDateMajRadio());
    }

    // ---------- alarm ----------

    public ObjAlarm getAlarm() {
        ObjAlarm alarm = getObjet(CLE_ALARM, ObjAlarm.class);
        // A default ObjAlarm when nothing is stored; MyAlarmReceiver reads hasAlarm from it.
        return alarm == null ? new ObjAlarm() : alarm;
    }

    public void setAlarm(ObjAlarm alarm) {
        setObjet(CLE_ALARM, alarm);
    }

    // ---------- list state: search, tab, sort ----------

    public String getSearchText() {
        return getString(CLE_SEARCH_TEXT, "");
    }

    public void setSearchText(String searchText) {
        setValeur(CLE_SEARCH_TEXT, searchText);
    }

    public String getOngletOrderSelected() {
        // The tab is "POPULAR" until a choice is stored.
        return getString(CLE_ONGLET_ORDER, "POPULAR");
    }

    public void setOngletOrderSelected(String order) {
        setValeur(CLE_ONGLET_ORDER, order);
    }

    /**
     * "SORT_BY_NAME" or "SORT_BY_DATE".
     */
    public String getSortBy() {
        return getString(CLE_SORT_BY, "SORT_BY_NAME");
    }

    public void setSortBy(String sortBy) {
        setValeur(CLE_SORT_BY, sortBy);
    }

    /**
     * "asc" or "desc".
     */
    public String getOrderBy() {
        return getString(CLE_ORDER_BY, "asc");
    }

    public void setOrderBy(String orderBy) {
        setValeur(CLE_ORDER_BY, orderBy);
    }

    public void setFiltreLike(boolean filtreLike) {
        setBoolean(CLE_FILTRE_LIKE, filtreLike);
    }

    /**
     * "AUDIO", "VIDEO" or "AUDIO_VIDEO".
     */
    public String getParametrePodcastTypeAV() {
        return getString(CLE_PODCAST_TYPE_AV, "AUDIO_VIDEO");
    }

    public void setParametrePodcastTypeAV(String typeAV) {
        setValeur(CLE_PODCAST_TYPE_AV, typeAV);
    }

    // ---------- notifications ----------

    public void setNbNotif(int nbNotif) {
        setValeur(CLE_NB_NOTIF, String.valueOf(nbNotif));
    }

    public boolean hasNotifTeam() {
        // Defaults to true: team news stay on until the user turns them off.
        return getBoolean(CLE_NOTIF_TEAM, true);
    }

    /**
     * Stores the team-news flag and sends the change through the given sender.
     */
    public void setNotifTeam(boolean notifTeam, WrapperSetNotifOnNotifSender sender) {
        // Saved first, so the stored flag has already changed whatever sender.execute then does.
        setBoolean(CLE_NOTIF_TEAM, notifTeam);
        sender.execute(notifTeam);
    }

    // ---------- current radio and personal category ----------

    public String getNomCatSub() {
        return getString(CLE_NOM_CAT_SUB, "");
    }

    public void setNomCatSub(String nomCatSub) {
        setValeur(CLE_NOM_CAT_SUB, nomCatSub);
    }

    /**
     * Internal id of the last radio played; 0 when none was stored.
     */
    public int getIdInterneRadioCourante() {
        return getInt(CLE_ID_RADIO_COURANTE, 0);
    }

    public void setPosition(int idInterneRadio) {
        // Writes the key that getIdInterneRadioCourante reads.
        setValeur(CLE_ID_RADIO_COURANTE, String.valueOf(idInterneRadio));
    }

    // ---------- ads, popups, rating ----------

    public boolean isAdsRemoved() {
        return getBoolean(CLE_ADS_REMOVED, false);
    }

    public void setAdsRemoved(boolean adsRemoved) {
        setBoolean(CLE_ADS_REMOVED, adsRemoved);
    }

    public void setPopupPodcastDontDisplayAnymore(boolean dontDisplay) {
        setBoolean(CLE_POPUP_PODCAST_DONT_DISPLAY, dontDisplay);
    }

    public boolean isPopupPodcastDontDisplayAnymore() {
        return getBoolean(CLE_POPUP_PODCAST_DONT_DISPLAY, false);
    }

    public void setPopupRemoveAdsDontDisplayAnymore(boolean dontDisplay) {
        setBoolean(CLE_POPUP_REMOVE_ADS_DONT_DISPLAY, dontDisplay);
    }

    public boolean isPopupRemoveAdsDontDisplayAnymore() {
        return getBoolean(CLE_POPUP_REMOVE_ADS_DONT_DISPLAY, false);
    }

    public boolean dontDisplayPopupInteruptSonore() {
        return getBoolean(CLE_POPUP_INTERUPT_SONORE_DONT_DISPLAY, false);
    }

    public void setDontDisplayPopupInteruptSonore() {
        // Only ever sets true; no method here clears this flag.
        setBoolean(CLE_POPUP_INTERUPT_SONORE_DONT_DISPLAY, true);
    }

    public void setRatingDone() {
        // Only ever sets true, so isRatingDone stays true from then on.
        setBoolean(CLE_RATING_DONE, true);
    }

    public boolean isRatingDone() {
        return getBoolean(CLE_RATING_DONE, false);
    }

    // ---------- song history ----------

    /**
     * The listened-songs history kept by MyGestionChansonsITunes, oldest first; empty when none.
     */
    public List<ChansonITunes> getHistoriqueChansons() {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds ChansonITunes
        // items instead of maps.
        List<ChansonITunes> list = getObjet(CLE_HISTORIQUE_CHANSONS, new TypeToken<List<ChansonITunes>>() {
        }.getType());
        // Each call returns a new list object; MyGestionChansonsITunes keeps one and writes it
        // back whole.
        return list == null ? new ArrayList<>() : list;
    }

    public void setHistoriqueChansons(List<ChansonITunes> list) {
        // The whole list is serialized again and replaces the row on each call.
        setObjet(CLE_HISTORIQUE_CHANSONS, list);
    }
}
