/*
 * Holds a request's parameters: a target string plus a string-to-string map; toString returns only
 * the target.
 */
package com.lanrovan.android.neutron.core;

import java.util.HashMap;
import java.util.Map;

public class Params {

    private String target;

    /**
     * Keys are unique, so put overwrites. getValues returns this same map, so edits made through
     * it show up here.
     */
    private Map<String, String> values = new HashMap<>();

    public Params() {
    }

    @Deprecated
    public void put(String k, String v) {
        values.put(k, v);
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return this.target;
    }

    @Deprecated
    public String get(String k) {
        return values.get(k);
    }

    @Deprecated
    public String getOrDefault(String k, String d) {
        // A key stored with a null value also returns the default.
        String v = get(k);
        return v != null ? v : d;
    }

    @Deprecated
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return target;
    }

}
