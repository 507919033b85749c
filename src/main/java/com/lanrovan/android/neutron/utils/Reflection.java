/*
 * Reflection helpers that print the exception and return null instead of throwing when a class
 * cannot be instantiated or a field cannot be read.
 */
package com.lanrovan.android.neutron.utils;

public class Reflection {

    public static Object newInstance(String className) {
        try {
            // Needs an accessible no-argument constructor.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getFieldValue(Object object, String key) {
        try {
            if (object == null) {
                return null;
            }
            // getField finds only public fields, inherited ones included.
            return object.getClass().getField(key).get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
