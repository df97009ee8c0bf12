/*
 * Reads and writes settings in one private preferences file through a static SharedPreferences
 * that the constructor sets, so a helper must be constructed before any static call. put picks the
 * typed setter from the value's class, and getValue picks the typed getter from the default's
 * class. A value must therefore be read with a default of the same type it was stored as. Lists
 * are kept as one JSON string.
 */
package com.it.hnc.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.it.hnc.cloud.bean.operaTwoBJ.listCheckBoxBean;

import java.util.List;

/**
 * The app's settings file "data". The first instance keeps the file, so the static get and put
 * work from anywhere afterwards.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "data";
    private static SharedPreferences sp;

    public SharedPreferencesHelper(Context context) {
        // Keeps the application context, so the static field holds no activity; each new instance
        // sets sp to the same file again.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型存放
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Strings and every other type go through String.valueOf, so a null value is stored as
            // the text "null" and a Double as its decimal text.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but the new value can be read from sp at once.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型读取
     */
    public static Object getValue(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public void putList(Context context, String key, List<listCheckBoxBean> list) {
        put(key, new Gson().toJson(list));
    }

    public List<listCheckBoxBean> getList(Context context, String key) {
        // Returns null when the key was never stored.
        String json = sp.getString(key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<listCheckBoxBean>>() {
        }.getType());
    }
}
