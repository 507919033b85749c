/*
 * Wraps one private SharedPreferences file as a typed key-value store; the file is
 * userinfo_filename unless another name is given. put picks the editor method from the value's
 * runtime type and commits. get picks the reader from the default value's type, so the default
 * both decides the type that is read and is what a missing key returns.
 */
package com.lanrovan.wjz.cookie.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference数据持久化
 */
public class PreferenceStore {

    private SharedPreferences preferences;
    private Context context;

    public PreferenceStore(Context context) {
        this(context, "userinfo_filename");
    }

    public PreferenceStore(Context context, String fileName) {
        this.context = context;
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public <T> T get(String key, T defaultObject) {
        // Unchecked cast to the default's type. A default of another type, such as Double or null,
        // yields null. A stored value of a different type than the default makes SharedPreferences
        // throw ClassCastException.
        return (T) readValue(key, defaultObject);
    }

    private Object readValue(String key, Object defaultObject) {
        Object result = null;
        if (defaultObject instanceof String) {
            result = preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            result = preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            result = preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            result = preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            result = preferences.getLong(key, (Long) defaultObject);
        }
        return result;
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
