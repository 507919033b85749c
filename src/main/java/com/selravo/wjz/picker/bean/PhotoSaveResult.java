package com.selravo.wjz.picker.bean;

import java.io.Serializable;

/**
 * The outcome of saving a picture to the gallery: the saved file's path, or why it failed.
 */
public class PhotoSaveResult implements Serializable {
    public boolean isSuccess;
    public String saveFilePath;
    public String error_message;

    public static class Builder {
        private final PhotoSaveResult result = new PhotoSaveResult();

        public Builder buildSuccess(String saveFilePath) {
            result.isSuccess = true;
            result.saveFilePath = saveFilePath;
            return this;
        }

        public Builder buildFailure(String errorMessage) {
            result.isSuccess = false;
            result.error_message = errorMessage;
            return this;
        }

        public PhotoSaveResult build() {
            return result;
        }
    }
}
