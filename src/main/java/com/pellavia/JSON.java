/*
 * Parses text into a JSON object and reads string values from one, falling back to an empty object
 * or an empty string instead of throwing.
 */
package com.pellavia;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
    /**
     * The object of the text, or an empty one when the text is not a JSON object.
     */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The value under the key as text (a number as its digits), or "" when the key is absent.
     */
    public static String getString(JSONObject obj, String key) {
        return obj.optString(key, "");
    }
}
