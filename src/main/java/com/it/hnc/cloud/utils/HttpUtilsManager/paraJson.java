package com.it.hnc.cloud.utils.HttpUtilsManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Turns a server reply into the bean the caller names; the beans' fields carry the JSON keys.
 * A reply that isn't the JSON the bean expects is reported as a JSONException.
 */
public class paraJson {

    /**
     * Gson gives null rather than an exception for a null or empty reply, so callers must check
     * for null.
     */
    public static <T> T parseJson(Class<T> clazz, String json) throws JSONException {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * A reply that is valid JSON but not an array fails in getAsJsonArray with
     * IllegalStateException, which is why that exception is converted too. A JSON null element
     * becomes a null entry in the list.
     */
    public static <T> List<T> parseJsonArray(Class<T> clazz, String json) throws JSONException {
        try {
            List<T> list = new ArrayList<>();
            Gson gson = new Gson();
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, clazz));
            }
            return list;
        } catch (JsonParseException | IllegalStateException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
