/*
 * Wraps the static JsonValueParsers.readValueD as one shared ValueParser object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonValueReaderD implements JsonValueParsers.ValueParser {

    /**
     * The class holds no per-instance state, so every caller can share this single object that
     * getInstance returns.
     */
    public static final JsonValueReaderD instance = new JsonValueReaderD();
    public static JsonValueParsers.ValueParser getInstance() { return instance; }

    @Override
    public Object parse(JsonReader jsonReader) { return JsonValueParsers.readValueD(jsonReader); }
}
