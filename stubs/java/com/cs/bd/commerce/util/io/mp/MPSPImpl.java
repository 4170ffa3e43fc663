// Stand-in for the maker's multi-process SharedPreferences (com.cs.bd.commerce.util.io.mp.MPSPImpl):
// this app reads them in one process, so the plain SharedPreferences of that name serve.
package com.cs.bd.commerce.util.io.mp;

import android.content.Context;
import android.content.SharedPreferences;

public class MPSPImpl {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
