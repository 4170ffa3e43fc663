package app.wallpaper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvetec.module.common.base.model.local.WallPaperDbHelper;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

import app.database.DatabaseWrapper;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The wallpapers a rewarded ad unlocked, by map id, with the unlock type and time.
 * The queries run on the io scheduler and deliver on the main thread, where callers update views.
 */
public class UnlockDao extends DatabaseWrapper {

    public UnlockDao(BaseDatabaseHelper database) {
        super(database);
    }

    public Single<Boolean> isUnlocked(final int mapId) {
        return Single.fromCallable(() -> {
            Cursor cursor = null;
            try {
                cursor = database.getReadableDatabase().query(WallPaperDbHelper.TABLE_UNLOCK, new String[]{"mapid"},
                        "mapid = ?", new String[]{String.valueOf(mapId)}, null, null, null);
                return cursor.moveToFirst();
            } finally {
                closeCursor(cursor);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Records the unlock; emits true once it is stored. */
    public Single<Boolean> unlock(final int mapId, final int type) {
        return Single.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("mapid", mapId);
            values.put("type", type);
            values.put("time", System.currentTimeMillis());
            return database.getWritableDatabase().insertWithOnConflict(WallPaperDbHelper.TABLE_UNLOCK, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE) != -1;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
