/*
 * Reads and writes the table of liked wallpapers: it lists them newest first, tests one map id,
 * adds or refreshes a like, and removes likes by one id or by a comma list. Each method wraps its
 * database work in a Single that runs on the io scheduler when subscribed and emits on the main
 * thread. mapid is the column every lookup, update and delete matches on. A like row carries the
 * wallpaper fields plus a like time and an uploaded flag.
 */
package app.wallpaper.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

import app.database.DatabaseWrapper;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The liked wallpapers, newest like first, with whether each like is already reported.
 * The queries run on the io scheduler and deliver on the main thread, where callers update views.
 */
public class LikeDao extends DatabaseWrapper {

    public LikeDao(BaseDatabaseHelper database) {
        super(database);
    }

    public Single<List<WallpaperBean>> getLikedWallpapers() {
        return Single.fromCallable(() -> {
            List<WallpaperBean> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Null columns and selection read every column of every row; the "time DESC" order
                // puts the latest like first.
                cursor = database.getReadableDatabase().query(WallPaperDbHelper.TABLE_LIKE, null, null, null,
                        null, null, "time DESC");
                while (cursor.moveToNext()) {
                    WallpaperBean bean = new WallpaperBean();
                    // getColumnIndexOrThrow throws when a column is missing, which ends the Single
                    // with an error rather than yielding a half-filled bean.
                    bean.setMapId(cursor.getInt(cursor.getColumnIndexOrThrow("mapid")));
                    bean.setModuleId(cursor.getInt(cursor.getColumnIndexOrThrow("moduleid")));
                    bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    bean.setChargeType(cursor.getInt(cursor.getColumnIndexOrThrow("chargetype")));
                    bean.setPreview(cursor.getString(cursor.getColumnIndexOrThrow("preview")));
                    bean.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downurl")));
                    bean.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("videourl")));
                    bean.setIsUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("uploaded")));
                    list.add(bean);
                }
                return list;
            } finally {
                // Runs even when the query throws, in which case cursor is still null.
                closeCursor(cursor);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Boolean> isLiked(final int mapId) {
        return Single.fromCallable(() -> {
            Cursor cursor = null;
            try {
                cursor = database.getReadableDatabase().query(WallPaperDbHelper.TABLE_LIKE, new String[]{"mapid"},
                        "mapid = ?", new String[]{String.valueOf(mapId)}, null, null, null);
                // moveToFirst is true when at least one row matches, so a duplicate mapid still
                // reads as liked.
                return cursor.moveToFirst();
            } finally {
                closeCursor(cursor);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Stores the like, or updates a stored one in place (its like time stays). */
    public Single<Boolean> like(final WallpaperBean bean) {
        return Single.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("moduleid", bean.getModuleId());
            values.put("name", bean.getName());
            values.put("chargetype", bean.getChargeType());
            values.put("preview", bean.getPreview());
            values.put("downurl", bean.getDownloadUrl());
            values.put("videourl", bean.getVideoUrl());
            values.put("uploaded", bean.getIsUploaded());
            // mapid and time are put into values only after this update fails to match, so a match
            // returns here having rewritten just the descriptive fields and the uploaded flag.
            if (database.getWritableDatabase().update(WallPaperDbHelper.TABLE_LIKE, values, "mapid = ?",
                    new String[]{String.valueOf(bean.getMapId())}) > 0) {
                return true;
            }
            values.put("mapid", bean.getMapId());
            values.put("time", System.currentTimeMillis());
            // insert returns the new row id, or -1 on error, which becomes false.
            return database.getWritableDatabase().insert(WallPaperDbHelper.TABLE_LIKE, null, values) != -1;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Boolean> unlike(final int mapId) {
        // delete returns the count of removed rows, so unliking an id that is not stored emits
        // false.
        return Single.fromCallable(() -> database.getWritableDatabase().delete(WallPaperDbHelper.TABLE_LIKE,
                "mapid = ?", new String[]{String.valueOf(mapId)}) > 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Removes the likes of a comma list of map ids, e.g. "12,7,30"; true when any was removed. */
    public Single<Boolean> unlikeByIds(final String mapIds) {
        return Single.fromCallable(() -> {
            // The isEmpty check is needed because "".split(",") yields one empty string, not an
            // empty array.
            String[] ids = mapIds.isEmpty() ? new String[0] : mapIds.split(",");
            if (ids.length == 0) {
                return false;
            }
            // One placeholder per id: "12,7,30" gives three ids and "?,?,?", so each id is bound
            // as an argument rather than pasted into the SQL.
            StringBuilder marks = new StringBuilder("?");
            for (int i = 1; i < ids.length; i++) {
                marks.append(",?");
            }
            return database.getWritableDatabase().delete(WallPaperDbHelper.TABLE_LIKE,
                    "mapid IN (" + marks + ")", ids) > 0;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
