// Stand-in for the maker's SQLite helper (commerce util SDK): an SQLiteOpenHelper whose upgrade
// runs the UpgradeDB steps that the subclass adds, in order.
package com.cs.bd.commerce.util.io;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public abstract class DataBaseHelper extends SQLiteOpenHelper {

    public DataBaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public abstract int getDbCurrentVersion();

    public abstract String getDbName();

    public abstract void onAddUpgrades(ArrayList<UpgradeDB> upgrades);

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ArrayList<UpgradeDB> upgrades = new ArrayList<>();
        onAddUpgrades(upgrades);
        for (UpgradeDB upgrade : upgrades) {
            if (upgrade.oldVersion >= oldVersion && upgrade.oldVersion < newVersion) {
                upgrade.onUpgrade(db);
            }
        }
    }

    /** One schema step from oldVersion to oldVersion + 1. */
    public abstract static class UpgradeDB {
        public final int oldVersion;

        public UpgradeDB(int oldVersion) {
            this.oldVersion = oldVersion;
        }

        public abstract void onUpgrade(SQLiteDatabase db);
    }
}
