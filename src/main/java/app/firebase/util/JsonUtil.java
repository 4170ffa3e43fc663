/*
 * Turns a list of strings into JSON array text; for example, a and b become ["a","b"].
 */
package app.firebase.util;

import org.json.JSONArray;

import java.util.List;

public class JsonUtil {

    public static String listToJson(List<String> list) {
        return new JSONArray(list).toString();
    }
}
