package com.lanrovan.lib.imagepicker.model;

/**
 * One local picture: its file path and when it was added.
 */
public class Picture {
    private final String path;
    private final long dateAdded;

    public Picture(String path, long dateAdded) {
        this.path = path;
        this.dateAdded = dateAdded;
    }

    public String getPath() {
        return path;
    }

    public long getDateAdded() {
        return dateAdded;
    }
}
