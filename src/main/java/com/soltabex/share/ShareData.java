/*
 * Text, link and image path of one share. It is Serializable, and every getter returns an empty
 * string in place of null, so callers can join or serialize fields without null checks.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

import java.io.Serializable;

@Public(sdkName = "shareSDK")
public class ShareData implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1l;

    private String mDescription;//描述

    private String mTitle;//标题

    private String mUrl;//网页路径

    private String mImagePath;//图片路径

    public ShareData() {

    }


    /**
     * This form leaves the title null, which getTitle reports as an empty string.
     */
    public ShareData(String description, String url, String localImagePath) {
        mDescription = description;
        mUrl = url;
        mImagePath = localImagePath;
    }

    public ShareData(String description, String title, String url, String localImagePath) {
        mDescription = description;
        mTitle = title;
        mUrl = url;
        mImagePath = localImagePath;
    }

    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImagePath() {
        return mImagePath == null ? "" : mImagePath;
    }

    @Deprecated
    public void setLocalImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getDescription() {
        return mDescription == null ? "" : mDescription;
    }


    public void setDescription(String description) {
        mDescription = description;
    }

    public String getUrl() {
        return mUrl == null ? "" : mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
