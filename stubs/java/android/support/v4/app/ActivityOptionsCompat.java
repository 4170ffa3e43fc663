package android.support.v4.app;

import android.os.Bundle;

/** Stand-in for the support library's ActivityOptionsCompat, for ARouter 1.5.2's Postcard only. */
public class ActivityOptionsCompat {

    public Bundle toBundle() {
        return null;
    }
}
