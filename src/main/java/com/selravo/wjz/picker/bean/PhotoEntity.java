package com.selravo.wjz.picker.bean;

import android.text.TextUtils;

import com.selravo.wjz.picker.PhotoFileUtils;
import com.selravo.wjz.picker.PhotoItemType;

public class PhotoEntity implements IViewItem {
    private String imageUrl;
    private String compress_path;

    public PhotoEntity(String path) {
        this.imageUrl = path;
    }

    @Override
    public boolean hasImageUrl() {
        // Always true, even when the stored URL is null.
        return true;
    }

    @Override
    public PhotoItemType getItemType() {
        return PhotoItemType.ITEM_PHOTO;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Checks compress_path, not imageUrl.
     */
    public boolean isCompressFileExist() {
        return PhotoFileUtils.isFileExistsAtPath(compress_path);
    }

    public boolean isLocalFile() {
        return !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://");
    }

    public String getCompress_path() {
        return compress_path;
    }

    public void setCompress_path(String compress_path) {
        this.compress_path = compress_path;
    }

    /**
     *
     * @return 本地文件路径，否则null
     */
    public String getFilePath() {
        return !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")? imageUrl.replace("file://", "") : null;
    }

    /**
     *
     * @return  是否压缩的临时文件
     */
    public boolean isCompressFile() {
        return imageUrl.startsWith("file://")? PhotoFileUtils.isInCacheDir(imageUrl.replace("file://","")):false;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
