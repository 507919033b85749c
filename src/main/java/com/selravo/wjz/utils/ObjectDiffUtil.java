/*
 * Compares two objects of the same runtime class field by field. JsonUtil.toMap first turns each
 * object into a key-value map, and the method returns the keys whose value changed, each mapped to
 * the target's value.
 */
package com.selravo.wjz.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 对象比较工具类
 */

public class ObjectDiffUtil {
    /**
     * Only keys present in the source are checked, so keys found only in the target are not
     * reported. Source values that are empty, the text null, or numeric text parsing to integer 0
     * are skipped. For example, source {name:a, memo:""} and target {name:b, memo:x} give
     * {name:b}. A null source returns every target field, and a null target returns an empty map.
     * Different class names throw ClassCastException.
     */
    public static Map<String, Object> diffObjects(Object source, Object target, Class clazz) {

        if (source == null) {
            if (target == null) {
                return new HashMap<>();
            }
            return JsonUtil.toMap(target, clazz);
        }
        if (target == null) {
            return new HashMap<>();
        }

        if (!TextUtils.equals(source.getClass().getName(), target.getClass().getName())) {
            throw new ClassCastException("source and target are not same class type");
        }

        Map<String, Object> result = new HashMap<>();

        Map<String, Object> oldMap = JsonUtil.toMap(source, clazz);
        Map<String, Object> newMap = JsonUtil.toMap(target, clazz);

        Iterator<Map.Entry<String, Object>> sourceIte = oldMap != null ? oldMap.entrySet().iterator() : null;
        while (sourceIte != null && sourceIte.hasNext()) {
            Map.Entry<String, Object> entry = sourceIte.next();

            Object newValue = null;
            if (newMap != null) {
                newValue = newMap.get(entry.getKey());
            }
            String oldText = String.valueOf(entry.getValue());
            if (MoneyUtils.isNumber(oldText)) {
                int anInt = Integer.valueOf(oldText).intValue();
                if (anInt != 0 && !entry.getValue().equals(newValue)) {
                    result.put(String.valueOf(entry.getKey()), newValue);
                }
            } else if (!TextUtils.isEmpty(oldText) && !TextUtils.equals(oldText, "null")
                    && !entry.getValue().equals(newValue)) {
                result.put(String.valueOf(entry.getKey()), newValue);
            }
        }
        return result;
    }
}
