package shared.push.sdk.filter;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the push SDK's message filter: every message matches (no filter rules here). */
public class FilterChecker {

    public static void check(JSONObject filter, Context context) {
    }
}
