package com.selravo.wjz.picker.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One picture handed between the picker, the preview and the bill/feedback screens: the local path
 * (or a remote image url), its mime type, its selection number and its compressed copy.
 */
public class PhotoMedia implements Serializable {
    private String path;
    private String imageUrl;
    private String pictureType;
    private String compressPath;
    private boolean compressed;
    private int num;
    private int position;

    public PhotoMedia() {
    }

    public PhotoMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The url to show: the remote url when one was given, else the local path as a file url.
     */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        return TextUtils.isEmpty(path) ? null : "file://" + path;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isLocalFile() {
        String url = getImageUrl();
        return !TextUtils.isEmpty(url) && url.startsWith("file://");
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
