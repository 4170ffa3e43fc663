/*
 * Adapts a database helper so that each schema step is written as one per-version method.
 * onUpgrade walks every version from the old number up to, but not including, the new one and
 * hands each to onUpgradeVersion.
 */
package com.torvetec.module.framework.base.model.local.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cs.bd.commerce.util.io.DataBaseHelper;

import java.util.ArrayList;

public abstract class BaseDatabaseHelper extends DataBaseHelper {
    public int version = -1;

    public BaseDatabaseHelper(Context paramContext, String dbName, int dbVersion) {
        super(paramContext, dbName, dbVersion);
        version = dbVersion;
    }

    @Override
    public int getDbCurrentVersion() {
        return version;
    }

    @Override
    public String getDbName() {
        return getDatabaseName();
    }

    @Override
    public void onAddUpgrades(ArrayList<UpgradeDB> arrayList) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
        // Runs nothing when the old version is below 1 or is not lower than the new one, so
        // downgrades and equal versions are ignored.
        if (oldVersion < 1 || oldVersion >= newVersion) {
            return;
        }

        // With old version 2 and new version 5, this calls onUpgradeVersion with 2, 3 and 4, in
        // that order.
        for (int cycle = oldVersion; cycle < newVersion; cycle++) {
            onUpgradeVersion(paramSQLiteDatabase, cycle);
        }
    }

    public abstract void onUpgradeVersion(SQLiteDatabase sqLiteDatabase, int oldVersion);
}
