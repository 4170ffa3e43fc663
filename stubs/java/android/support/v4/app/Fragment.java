package android.support.v4.app;

import android.os.Bundle;

/** Stand-in for the support library's Fragment: ARouter only checks for it on fragment routes. */
public class Fragment {

    public void setArguments(Bundle args) {
    }
}
