package app.kit.core;

import android.app.Application;

/** Stand-in for the maker's kit core: remembers the application it was started with. */
public class KitCore {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
