/*
 * Bundles one context with a preferences wrapper, a database wrapper and a network API, each built
 * by a subclass factory method that the constructor calls.
 */
package app.component;

import android.content.Context;

import app.database.DatabaseWrapper;
import app.prefs.SharedPrefsWrapper;
import app.network.BaseNetworkApi;

public abstract class BaseComponent<
        S extends SharedPrefsWrapper,
        D extends DatabaseWrapper,
        N extends BaseNetworkApi> {
    public Context context;
    public S prefs;
    public D database;
    public N network;

    public BaseComponent(Context context) {
        this.context = context;
        // The factories run inside the superclass constructor in this order, before subclass field
        // initializers, so they cannot rely on subclass fields.
        prefs = createPrefs();
        database = createDatabase();
        network = createNetwork();
    }

    public abstract S createPrefs();

    public abstract D createDatabase();

    public abstract N createNetwork();

    public void destroy() {
        if (database != null) {
            database.release();
        }
    }
}
