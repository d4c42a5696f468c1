/*
 * Creates and opens the single settings table on first use and hands the writable database to
 * MyBddParam.
 */
package com.brivano.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's local SQLite database, which holds one key/value table for every persisted
 * setting (see MyBddParam). Only the given Context is used, so it works before the activity's
 * super.onCreate.
 */
public class MyBdd extends SQLiteOpenHelper {

    private static final String NOM_BDD = "bdd_radios.db";
    private static final int VERSION_BDD = 1;

    public static final String TABLE_PARAM = "param";
    public static final String COL_CLE = "cle";
    public static final String COL_VALEUR = "valeur";

    public MyBdd(Context context) {
        super(context, NOM_BDD, null, VERSION_BDD);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cle is the primary key, so each key has at most one row and MyBddParam's
        // replace-on-conflict overwrites it.
        db.execSQL("CREATE TABLE " + TABLE_PARAM + " (" + COL_CLE + " TEXT PRIMARY KEY, " + COL_VALEUR + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The writable database that MyBddParam reads and writes.
     */
    public SQLiteDatabase getLink() {
        // The first call creates the database file and runs onCreate.
        return getWritableDatabase();
    }
}
