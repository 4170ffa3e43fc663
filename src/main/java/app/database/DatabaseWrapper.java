/*
 * Holds a database helper for subclasses, closes cursors when they are non-null, and closes and
 * drops the helper on release.
 */
package app.database;

import android.database.Cursor;

import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

public abstract class DatabaseWrapper {
    public BaseDatabaseHelper database;

    public DatabaseWrapper(BaseDatabaseHelper database) {
        this.database = database;
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    public void release() {
        this.database.close();
        // After this, any use of the helper through this wrapper hits a null field.
        this.database = null;
    }
}
