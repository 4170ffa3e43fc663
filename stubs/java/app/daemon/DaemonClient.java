package app.daemon;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's keep-alive daemon client: keeps its configuration, starts nothing. */
public class DaemonClient {

    static final DaemonClient INSTANCE = new DaemonClient();
    public DaemonConfigurations configurations;

    public static DaemonClient getInstance() {
        return INSTANCE;
    }

    public void setConfigurations(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void start(Context context) {
        Log.d("stub", "daemon client: no keep-alive processes here");
    }
}
