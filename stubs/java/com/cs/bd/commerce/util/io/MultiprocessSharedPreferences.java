// Stand-in for the maker's multi-process SharedPreferences (commerce util SDK): hands out the
// plain private preferences file of the same name.
package com.cs.bd.commerce.util.io;

import android.content.Context;
import android.content.SharedPreferences;

public class MultiprocessSharedPreferences {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
