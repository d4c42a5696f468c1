/*
 * Holds the radio list, the current radio or programme and a numeric playback state. It sends
 * likes and custom categories to the web API and keeps copies in stored parameters on the
 * activity. The constructor reorders the list so liked radios come first, then restores the last
 * selected radio from its stored internal id. Server calls go through WsCommand. Category data for
 * the add page comes either from the stored copy or from LoadNeedsPageAjout, and both paths reach
 * the listener through reloadListCat.
 */
package com.brivano.utils;

import com.radios.radiolib.objet.EmissionOuRadio;
import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.divers.MyAsync;
import com.brivano.objet.Categorie;
import com.brivano.objet.JsonData;
import com.brivano.objet.JsonDataNeedsPageAjoutRadio;
import com.brivano.uruguay.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GestionRadio {

    private EmissionOuRadio emissionCourante;
    // 0 = play, 1 = buffering, 2 = stop, 3 = error
    private int etatCourant = 2;

    private MainActivity activity;

    private JsonData jsonData;
    private final String codePays;
    private final String typeRadio;
    private String nomCatSub;

    private int nbLiked = 0;
    private OnGestionRadioListener listener;

    private JsonDataNeedsPageAjoutRadio dataPageAjout;

    public interface OnGestionRadioListener{
        void reloadListCat(JsonDataNeedsPageAjoutRadio data);
    }

    public GestionRadio(OnGestionRadioListener listener, MainActivity activity, String codePays, String typeRadio, JsonData data, JsonDataNeedsPageAjoutRadio dataPageNeeds){
        this.listener = listener;
        this.activity = activity;
        nomCatSub = activity.myBddParam.getNomCatSub();
        this.typeRadio = typeRadio;

        this.codePays = codePays;
        // Must run before the lookup below, because findRadioById reads jsonData, and
        // sortLikedFirst is what assigns it.
        sortLikedFirst(data);
        this.dataPageAjout = dataPageNeeds;

        emissionCourante = new EmissionOuRadio();
        // A stored id of zero or less means there is nothing to restore.
        if(this.activity.myBddParam.getIdInterneRadioCourante() > 0) {
            emissionCourante.setRadio(findRadioById(this.activity.myBddParam.getIdInterneRadioCourante()));
        }
        // Falls back to a holder with an empty radio when neither a radio nor a programme was set.
        if(emissionCourante == null || (emissionCourante.getRadio() == null && emissionCourante.getEmission() == null)) {
            emissionCourante = new EmissionOuRadio();
            emissionCourante.setRadio(new UneRadio());
        }
    }

    /**
     * Linear scan by internal id that returns the first match. A miss returns a fresh empty
     * UneRadio, never null.
     */
    private UneRadio findRadioById(int id){
        for(int i=0; i < jsonData.RADIOS.size(); i++){
            if(jsonData.RADIOS.get(i).getIdInterne() == id){
                return jsonData.RADIOS.get(i);
            }
        }

        return new UneRadio();
    }

    /**
     * Stable split: liked radios keep their order and are followed by the rest in theirs, so
     * A(unliked), B(liked), C(unliked) becomes B, A, C. The passed object itself receives the new
     * list, since jsonData and jsonMaj are the same reference.
     */
    private void sortLikedFirst(JsonData jsonMaj){
        jsonData = jsonMaj;
        List<UneRadio> radioLikedList = new ArrayList<>();
        List<UneRadio> radioUnLikedList = new ArrayList<>();

        int size = jsonMaj.RADIOS.size();
        for(int i=0; i < size; i++){
            if(jsonMaj.RADIOS.get(i).LIKED){
                radioLikedList.add(jsonMaj.RADIOS.get(i));
            }
            else{
                radioUnLikedList.add(jsonMaj.RADIOS.get(i));
            }
        }

        radioLikedList.addAll(radioUnLikedList);
        jsonData.RADIOS = radioLikedList;
    }

    /**
     * Only the first radio with the same internal id is changed. With no match, the list is left
     * as it is.
     */
    private void setCategoriePerso(UneRadio uneRadio, Categorie uneCat){
        for(int i=0; i < jsonData.RADIOS.size(); i++){
            if(jsonData.RADIOS.get(i).getIdInterne() == uneRadio.getIdInterne()){
                jsonData.RADIOS.get(i).setCATEGORIE3(uneCat.getNOM());
                jsonData.RADIOS.get(i).setCATEGORIE_PERSO(true);
                return;
            }
        }
    }

    public void addAction(){
        if(activity.gestionApp != null) {
            activity.gestionApp.addAction();
        }
    }

    public void addCatPerso(UneRadio uneRadio, Categorie uneCat) {
        // Command errors are only printed, so the local list and its stored copy are updated
        // whatever the server answers.
        new WsCommand("CMD_ADD_CAT_PERSO", String.valueOf(uneRadio.getIdInterne()), String.valueOf(uneCat.getID_INTERNE()));
        setCategoriePerso(uneRadio, uneCat);
        activity.myBddParam.setListeRadio(jsonData);
    }

    public List<Categorie> getCategories() {

        return jsonData.CATEGORIES;
    }

    public JsonDataNeedsPageAjoutRadio getDataPageAjout(){
        if(dataPageAjout == null){
            dataPageAjout = new JsonDataNeedsPageAjoutRadio();
        }

        return dataPageAjout;
    }

    public EmissionOuRadio getEmissionOuRadioCourante() {
        return emissionCourante;
    }

    public int getEtatCourant() {
        return etatCourant;
    }

    public JsonData getJsonData() {
        return jsonData;
    }

    public int getNbLiked(){
        return nbLiked;
    }

    public String getNomCatSub() {
        return nomCatSub;
    }

    public void initListCat() {
        // The stored data is reused only when three things hold: the stored update date equals
        // what generateDateMajRadio returns now, the radio list is not empty, and the categories
        // are not empty. Any other case reloads from the API.
        if (activity.myBddParam.getDateMajRadio().equals(activity.myBddParam.generateDateMajRadio()) && jsonData.RADIOS.size() != 0 && getDataPageAjout().getCategories().length != 0) {
            listener.reloadListCat(activity.myBddParam.getDataPageAjout());
        }
        else {
            new LoadNeedsPageAjout();
        }
    }

    public void majRadioCouranteFromApi(JsonData newJson) {
        if (emissionCourante != null && emissionCourante.getRadio() != null) {
            if (!newJson.RADIOS.isEmpty()) {
                // Matches on getId, not on the internal id used elsewhere. If several radios share
                // the id, the last one wins.
                for (UneRadio uneRadio : newJson.RADIOS) {
                    if (uneRadio.getId() == emissionCourante.getRadio().getId()) {
                        emissionCourante.setRadio(uneRadio);
                    }
                }
            }
        }
    }

    public void setBuffering(EmissionOuRadio emissionCourante) {
        // A null argument keeps the current item but still sets the buffering state. With a radio,
        // its internal id is saved as the stored position.
        if (emissionCourante != null) {
            if(emissionCourante.getRadio() != null) {
                activity.myBddParam.setPosition(emissionCourante.getRadio().getIdInterne());
            }
            this.emissionCourante = emissionCourante;
        }

        setEtatCourant(1);
    }

    public void setError() {
        setEtatCourant(3);
    }

    public void setEtatCourant(int etatCourant) {
        this.etatCourant = etatCourant;
    }

    /**
     * Toggles the like on the given radio, moving the tab counter, the radio's flag and like
     * count, nbLiked and a server command together. Unliking a radio whose count is already 0
     * leaves the count at 0, while nbLiked still drops by one.
     */
    public void setLikeRevert(UneRadio radioClickee) {

        int likes = radioClickee.getLikes();
        if(radioClickee.LIKED){
            activity.ongletOrderRadio.moinsUn();
            radioClickee.LIKED = false;
            if(likes > 0) {
                radioClickee.setLikes(likes - 1);
            }

            nbLiked--;
            new WsCommand("CMD_REMOVE_LIKE", String.valueOf(radioClickee.getIdInterne()));
        }
        else {
            activity.ongletOrderRadio.plusUn();
            radioClickee.LIKED = true;
            radioClickee.setLikes(likes + 1);

            nbLiked++;
            new WsCommand("CMD_ADD_LIKE", String.valueOf(radioClickee.getIdInterne()));
        }
    }

    public void setNbLiked(int nbLiked) {
        this.nbLiked = nbLiked;
    }

    public void setNomCatSub(String nomCatSub) {
        this.nomCatSub = nomCatSub;
        activity.myBddParam.setNomCatSub(nomCatSub);
    }

    public void setPlay() {
        setEtatCourant(0);
    }

    public void setPlayForce() {
        setEtatCourant(0);
    }

    public void setRadioCouranteIfNotSet(EmissionOuRadio nouvelleEmission) {
        // Replaces the current item only when there is none, or when it holds neither a radio nor
        // a programme.
        if(emissionCourante == null || (emissionCourante.getRadio() == null && emissionCourante.getEmission() == null)) {
            emissionCourante = nouvelleEmission;
        }
    }

    public void setStop() {
        setEtatCourant(2);
    }

    /**
     * inBackground stores the fetched add-page data in both the field and the stored parameters.
     * On success, onResult passes it to the listener and records the update date. On failure it
     * hands over the stored copy instead and leaves the date as it was.
     */
    private class LoadNeedsPageAjout extends MyAsync{

        JsonDataNeedsPageAjoutRadio needsPage = new JsonDataNeedsPageAjoutRadio();
        boolean isError = false;

        @Override
        protected void inBackground() {
            try{
                dataPageAjout = needsPage = activity.wsApi.GetNeedsPageAjout();

                activity.myBddParam.setDataPageAjout(needsPage);
            }
            catch(Exception e){
                e.printStackTrace();
                isError = true;
            }
        }

        @Override
        public void onResult(){
            if(!isError) {
                if (listener != null) {
                    listener.reloadListCat(getDataPageAjout());
                }
                activity.myBddParam.setDateMajRadio();
            }
            else{
                if (listener != null) {
                    listener.reloadListCat(activity.myBddParam.getDataPageAjout());
                }
            }
        }
    }

    private class WsCommand extends MyAsync {
        String command;
        String value;
        /**
         * The two-argument constructor leaves this empty; only CMD_ADD_CAT_PERSO reads it.
         */
        String extra = "";

        public WsCommand(String command, String value, String extra) {
            this.command = command;
            this.value = value;
            this.extra = extra;
        }

        public WsCommand(String command, String value) {
            this.command = command;
            this.value = value;
        }

        @Override
        protected void inBackground() {
            // An unknown command does nothing, and any exception is printed and dropped, so
            // callers never learn the outcome.
            try {
                if(command.equals("CMD_ADD_LIKE")) {
                    activity.wsApi.AddLike(value);
                }
                else if(command.equals("CMD_REMOVE_LIKE")){
                    activity.wsApi.RemoveLike(value);
                }
                else if(command.equals("CMD_LOG_SEARCH")) {
                    activity.wsApi.LogRecherche(value, typeRadio, codePays);
                }
                else if(command.equals("CMD_ADD_CAT_PERSO")){
                    activity.wsApi.AddCatPerso(value, extra);
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onResult(){
        }
    }

}
