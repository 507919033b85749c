/*
 * Holds one folder of the picker's folder list: its name, path and cover image path, the images in
 * it, and a checked flag and count.
 */
package com.selravo.wjz.picker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local pictures as the picker's folder list shows it.
 */
public class LocalMediaFolder implements Serializable {
    private String name;
    private String path;
    private String firstImagePath;
    /**
     * Starts empty and non-null, but setImages can replace it with null.
     */
    private List<PhotoMedia> images = new ArrayList<>();
    /**
     * The checked flag and count are stored as given here, with no link to the images list.
     */
    private boolean checked;
    private int checkedNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public List<PhotoMedia> getImages() {
        return images;
    }

    public void setImages(List<PhotoMedia> images) {
        this.images = images;
    }

    /**
     * Counts the images, giving 0 when the list has been set to null.
     */
    public int getImageNum() {
        return images == null ? 0 : images.size();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }
}
