/*
 * An immutable id and name pair: both are set in the constructor, and there are no setters.
 */
package com.selravo.wjz.model.api;

public class Catalog {
    private long id;
    private String name;

    public Catalog(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
