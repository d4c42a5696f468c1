/*
 * Data holder for the radio-list answer. Its fields start as empty lists and zero rather than
 * null.
 */
package com.brivano.objet;

import com.radios.radiolib.objet.UneRadio;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the radio-list answer of the web API: the radios, how many radios the user liked
 * and the categories. Also the locally cached copy of the last reload.
 */
public class JsonData {

    public List<UneRadio> RADIOS = new ArrayList<>();
    public int NB_RADIOS_LIKED = 0;
    public List<Categorie> CATEGORIES = new ArrayList<>();
}
