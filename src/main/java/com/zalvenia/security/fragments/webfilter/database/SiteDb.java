package com.zalvenia.security.fragments.webfilter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bad-sites database "badsites": table sites(cat, url), one row per listed domain and its
 * category (the parental categories, or "webfilter" for the web filter's own list). Created empty;
 * the web-filter database download replaces the whole file (MainActivity sets user_version 4 on it).
 */
public class SiteDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "badsites";
    public static final int DATABASE_VERSION = 4;

    public SiteDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sites (cat TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The file is replaced as a whole by the download; an older local copy keeps its rows.
        onCreate(db);
    }
}
