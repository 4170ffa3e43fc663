package app.http.device;

import android.content.Context;

import com.cs.bd.commerce.util.NetUtil;

/** Stand-in for the maker's network check; hands on to NetUtil. */
public class NetworkState {

    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetWorkAvailable(context);
    }
}
