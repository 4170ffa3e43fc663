package app.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

import app.database.DatabaseWrapper;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The wallpapers the user has opened: a wallpaper the store marks as new shows its "new" badge
 * until it is clicked.
 * The queries run on the io scheduler and deliver on the main thread, where callers update views.
 */
public class WallpaperClickDao extends DatabaseWrapper {

    public static WallpaperClickDao instance;

    public WallpaperClickDao(BaseDatabaseHelper database) {
        super(database);
    }

    public static synchronized WallpaperClickDao getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperClickDao(new WallPaperDbHelper(context.getApplicationContext()));
        }
        return instance;
    }

    /** True while the wallpaper has not been clicked. */
    public Single<Boolean> isNew(final int mapId) {
        return Single.fromCallable(() -> {
            Cursor cursor = null;
            try {
                cursor = database.getReadableDatabase().query(WallPaperDbHelper.TABLE_CLICK, new String[]{"mapid"},
                        "mapid = ?", new String[]{String.valueOf(mapId)}, null, null, null);
                return !cursor.moveToFirst();
            } finally {
                closeCursor(cursor);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Boolean> markClicked(final int mapId) {
        return Single.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("mapid", mapId);
            values.put("time", System.currentTimeMillis());
            return database.getWritableDatabase().insertWithOnConflict(WallPaperDbHelper.TABLE_CLICK, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE) != -1;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
