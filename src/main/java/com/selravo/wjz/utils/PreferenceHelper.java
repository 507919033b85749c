/*
 * Wraps SharedPreferences for one named file, "userinfo_filename" unless another is given, so
 * callers store and read String, Integer, Boolean, Float and Long values through a generic put and
 * get. The default value passed to get picks which typed getter runs. Writes go through
 * commitEditor, which calls Editor.apply found by reflection when present and otherwise falls back
 * to commit.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravo.wjz.activity.MyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreference 的封装
 */
public class PreferenceHelper {


    private Context context;
    private String fileName = "userinfo_filename";
    /**
     * Looked up once per instance at construction; null means the running platform has no apply
     * method.
     */
    private final Method applyMethod = findApplyMethod();    //部分版本没有SharedPreferences.Editor apply方法
    //当检查到SharedPreferences.Editor apply方法存在时使用反射调用apply方法

    public PreferenceHelper(Context context) {
        this.context = context;
    }

    public PreferenceHelper(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * 写值
     */
    public void put(String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Other non-null types are stored as their toString text, so reading them back needs a
        // String default. A null object writes nothing, but the editor is still committed.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else if (object != null) {
            editor.putString(key, object.toString());
        }

        commitEditor(editor);
    }

    /**
     * 读取值
     */
    public <T> T get(String key, T defaultValue) {
        // The cast is unchecked, and the default's type picks the getter: a default of 0 reads an
        // int and 0L reads a long. A null default returns null, and a key stored under another
        // type makes the SharedPreferences getter throw ClassCastException.
        return (T) getValue(key, defaultValue);
    }

    /**
     * 读取值
     */
    private Object getValue(String key, Object defaultObject) {
        // Only reads fall back to the application context; put, remove and contains use context
        // directly.
        if (context == null) {
            context = MyApplication.getAppContext();
        }

        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return Integer.valueOf(sp.getInt(key,
                    ((Integer) defaultObject).intValue()));
        } else if (defaultObject instanceof Boolean) {
            return Boolean.valueOf(sp.getBoolean(key,
                    ((Boolean) defaultObject).booleanValue()));
        } else if (defaultObject instanceof Float) {
            return Float.valueOf(sp.getFloat(key,
                    ((Float) defaultObject).floatValue()));
        } else if (defaultObject instanceof Long) {
            return Long.valueOf(sp.getLong(key,
                    ((Long) defaultObject).longValue()));
        }

        // Reached for a null default or any type outside the five handled, for example a Double.
        return null;
    }

    /**
     * 移除Key
     */
    public void remove(String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.remove(key);

        commitEditor(editor);
    }

    /**
     * 检查是否包括查询值
     */
    public boolean contains(String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    private Method findApplyMethod() {
        try {
            // getMethod throws NoSuchMethodException instead of returning null, so the catch turns
            // absence into the null that commitEditor checks.
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * 提交
     */
    public void commitEditor(SharedPreferences.Editor editor) {
        try {
            if (applyMethod != null) {
                // apply updates memory at once and persists asynchronously. If the reflective call
                // throws, control falls through to the synchronous commit below.
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        editor.commit();
    }
}
