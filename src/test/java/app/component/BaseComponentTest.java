/*
 * Checks BaseComponent's wiring through test subclasses. The component builds its prefs, database
 * and network parts through the three create methods. The prefs wrapper writes to the named
 * SharedPreferences file, and destroy drops the database helper. Reopening the same database file
 * at a higher version calls onUpgradeVersion once for each version step. The static version must
 * be set before each component is built, because createDatabase reads it during construction.
 */
package app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvetec.module.framework.base.model.local.database.BaseDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.DatabaseWrapper;
import app.network.BaseNetworkApi;
import app.prefs.SharedPrefsWrapper;

@RunWith(RobolectricTestRunner.class)
public class BaseComponentTest {

    /**
     * Holds the old versions passed to onUpgradeVersion, in call order; it is static so the nested
     * helper can reach it.
     */
    static final List<Integer> steps = new ArrayList<>();
    /** Version of the next component's database; read while BaseComponent's constructor runs. */
    static int version;

    static class Helper extends BaseDatabaseHelper {
        Helper(Context context, int version) {
            super(context, "component.db", version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE t (id INTEGER)");
        }

        @Override
        public void onUpgradeVersion(SQLiteDatabase db, int oldVersion) {
            // Records each step instead of migrating, so going from version 1 to 4 records 1, 2
            // and 3.
            steps.add(oldVersion);
        }
    }

    static class Store extends SharedPrefsWrapper {
        Store(Context context) {
            super(context, "component", 666);
        }
    }

    static class Dao extends DatabaseWrapper {
        Dao(BaseDatabaseHelper helper) {
            super(helper);
        }
    }

    static class Component extends BaseComponent<Store, Dao, BaseNetworkApi> {
        Component(Context context) {
            super(context);
        }

        @Override
        public Store createPrefs() {
            return new Store(context);
        }

        @Override
        public Dao createDatabase() {
            return new Dao(new Helper(context, version));
        }

        @Override
        public BaseNetworkApi createNetwork() {
            // No network part is needed here, so the component is built without one.
            return null;
        }
    }

    @Test
    public void buildsSharedPrefsAndUpgradesTheDatabaseOneVersionAtATime() {
        Context context = RuntimeEnvironment.getApplication();
        version = 1;
        Component first = new Component(context);
        // Opening the database for writing is what makes the helper create the file at version 1.
        first.database.database.getWritableDatabase();
        first.prefs.putString("key", "value");
        assertEquals("value", context.getSharedPreferences("component", Context.MODE_PRIVATE).getString("key", null));
        first.destroy();
        assertNull(first.database.database);

        version = 4;
        Component second = new Component(context);
        second.database.database.getWritableDatabase();
        // The first open created the file and recorded nothing, so the list holds only the three
        // upgrade steps from 1 to 4.
        assertEquals(Arrays.asList(1, 2, 3), steps);
        second.destroy();
    }
}
