// Stand-in for the maker's multi-process SharedPreferences implementation (commerce util SDK):
// hands out the plain private preferences file of the same name.
package com.cs.bd.commerce.util.io.mp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;

public class MPSPImpl {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return MultiprocessSharedPreferences.getSharedPreferences(context, name, mode);
    }
}
