package com.lanrovan.lib.imagepicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures: its name, its path and its pictures, the newest first; the cover is the
 * first picture.
 */
public class Folder {
    private final String name;
    private final String path;
    private final List<Picture> pictures = new ArrayList<>();

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public int getPicCount() {
        return pictures.size();
    }

    public Picture getCover() {
        return pictures.isEmpty() ? null : pictures.get(0);
    }
}
