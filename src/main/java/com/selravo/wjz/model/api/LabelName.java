/*
 * Read-only label name; nothing here sets name once the object is built.
 */
package com.selravo.wjz.model.api;

public class LabelName {
    private String name;

    public String getName() {
        return name;
    }
}
