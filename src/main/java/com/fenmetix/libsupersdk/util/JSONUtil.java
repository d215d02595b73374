/*
 * Converts between flat JSON objects and string maps for the game's JSON calls and for bus events.
 */
package com.fenmetix.libsupersdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSONUtil {

    public static String mapToJsonStr(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * A JSON object's members as text, in the object's order.
     */
    public static Map<String, String> jsonStrToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // getString turns non-text members into text; for example, {"n":1} gives "1". Invalid
            // JSON throws JSONException to the caller.
            map.put(key, object.getString(key));
        }
        return map;
    }
}
