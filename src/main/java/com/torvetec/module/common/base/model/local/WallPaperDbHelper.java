/*
 * Defines the local SQLite file and the schema of its three tables, each keyed by the wallpaper's
 * mapid, so a wallpaper appears at most once per table. onCreate builds all three tables, and
 * onUpgradeVersion has no steps at version 1.
 */
package com.torvetec.module.common.base.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

/**
 * The app's wallpaper database: the wallpapers unlocked by a rewarded ad, the liked wallpapers
 * and the wallpapers the user has opened.
 */
public class WallPaperDbHelper extends BaseDatabaseHelper {
    public static final String DB_NAME = "wallpaper.db";
    public static final int DB_VERSION = 1;

    public static final String TABLE_UNLOCK = "unlock_wallpaper";
    public static final String TABLE_LIKE = "like_wallpaper";
    public static final String TABLE_CLICK = "click_wallpaper";

    public WallPaperDbHelper(Context context) {
        super(context, DB_NAME, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated call harmless: existing tables and their rows are kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_UNLOCK
                + " (mapid INTEGER PRIMARY KEY, type INTEGER, time INTEGER)");
        // The columns mirror WallpaperBean's fields, with uploaded holding isUploaded, plus a time
        // column.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LIKE
                + " (mapid INTEGER PRIMARY KEY, moduleid INTEGER, name TEXT, chargetype INTEGER, preview TEXT,"
                + " downurl TEXT, videourl TEXT, uploaded INTEGER, time INTEGER)");
        // Only the id and a time are kept for an opened wallpaper.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CLICK + " (mapid INTEGER PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgradeVersion(SQLiteDatabase sqLiteDatabase, int oldVersion) {
    }
}
