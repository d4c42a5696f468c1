/*
 * Loads the stored history once into a list, appends each new song to it and writes the whole list
 * back right away, so memory and the database hold the same songs.
 */
package com.brivano.utils;

import com.radios.radiolib.objet.ChansonITunes;

import java.util.List;

/**
 * History of the listened songs (radio, title, cover), kept in MyBddParam so it outlives the
 * session. Songs are appended, so the list runs from oldest to newest.
 */
public class MyGestionChansonsITunes {

    private final MyBddParam myBddParam;
    private final List<ChansonITunes> list;

    public MyGestionChansonsITunes(MyBddParam myBddParam) {
        this.myBddParam = myBddParam;
        this.list = myBddParam.getHistoriqueChansons();
    }

    public void addSong(ChansonITunes chanson) {
        list.add(chanson);
        myBddParam.setHistoriqueChansons(list);
    }

    public List<ChansonITunes> getList() {
        // This is the live list that addSong appends to; changes made through it are saved only by
        // the next addSong.
        return list;
    }
}
