/*
 * Wraps the static JsonValueParsers.readValueG as one shared ValueParser object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonValueReaderG implements JsonValueParsers.ValueParser {

    /**
     * The class holds no per-instance state, so every caller can share this single object that
     * getInstance returns.
     */
    public static final JsonValueReaderG instance = new JsonValueReaderG();
    public static JsonValueParsers.ValueParser getInstance() { return instance; }

    @Override
    public Object parse(JsonReader jsonReader) { return JsonValueParsers.readValueG(jsonReader); }
}
