/*
 * Stores purchases in a SQLite table so their order upload can be retried. insert adds a row once
 * per order id, queryAll returns the rows oldest first, and onUploaded deletes a row by order id.
 * There is one instance per process, built on the application context, and every data method is
 * synchronized on it, so inserts, reads and deletes from different threads run one at a time.
 */
package app.subscribe.cache.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.subscribe.abtest.SubscribeInfo;

/**
 * Purchases waiting for their order upload, in the "subscribe_order" database. A record stays
 * until its upload succeeds.
 */
public class PurchaseDao extends SQLiteOpenHelper {
    private static PurchaseDao instance;

    private PurchaseDao(Context context) {
        super(context, "subscribe_order.db", null, 1);
    }

    public static synchronized PurchaseDao getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the process-wide instance from holding on to an
            // Activity.
            instance = new PurchaseDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE order_id is what lets insert ignore a repeated purchase instead of adding a
        // second row.
        db.execSQL("CREATE TABLE purchase (id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT UNIQUE,"
                + " token TEXT, payload TEXT, sku TEXT, channel TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the purchase once; a second insert of the same order keeps the first row. */
    public synchronized void insert(SubscribeInfo info) {
        ContentValues values = new ContentValues();
        values.put("order_id", info.getOrderId());
        values.put("token", info.getToken());
        values.put("payload", info.getPayload());
        values.put("sku", info.getSku());
        values.put("channel", info.getChannel());
        long id = getWritableDatabase().insertWithOnConflict("purchase", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // insertWithOnConflict returns -1 when the row was ignored, so the existing row's id is
        // looked up; if none is found the id stays -1. E.g. inserting order A twice gives both
        // infos the first row's id.
        if (id == -1) {
            try (Cursor c = getReadableDatabase().query("purchase", new String[]{"id"}, "order_id = ?",
                    new String[]{String.valueOf(info.getOrderId())}, null, null, null)) {
                if (c.moveToFirst()) {
                    id = c.getLong(0);
                }
            }
        }
        info.setId(id);
    }

    public synchronized List<SubscribeInfo> queryAll() {
        List<SubscribeInfo> list = new ArrayList<>();
        // Ordered by the autoincrement id, so records come back in insertion order.
        try (Cursor c = getReadableDatabase().query("purchase", null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                SubscribeInfo info = new SubscribeInfo();
                info.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                info.setOrderId(c.getString(c.getColumnIndexOrThrow("order_id")));
                info.setToken(c.getString(c.getColumnIndexOrThrow("token")));
                info.setPayload(c.getString(c.getColumnIndexOrThrow("payload")));
                info.setSku(c.getString(c.getColumnIndexOrThrow("sku")));
                info.setChannel(c.getString(c.getColumnIndexOrThrow("channel")));
                list.add(info);
            }
        }
        return list;
    }

    /** The record's order reached the server: it is removed. */
    public synchronized void onUploaded(SubscribeInfo info) {
        // Matched by order id rather than row id, so the info does not need to carry the id that
        // insert set.
        getWritableDatabase().delete("purchase", "order_id = ?", new String[]{String.valueOf(info.getOrderId())});
    }
}
