/*
 * Picker settings built through a Builder and read by the picker classes through
 * ImagePicker.getOptions(). The constructor copies each builder field and also keeps the builder
 * itself. getBuilder hands that builder back, so a caller can change one setting and build a fresh
 * options object, as ImagePicker does with useImageLoader. Edits made through getBuilder change
 * that shared builder and every later build from it, but not objects already built.
 */
package com.lanrovan.lib.imagepicker;

import com.facebook.imagepipeline.listener.RequestListener;

public class PickerOptions {
    private int placeholder;
    private boolean showCamera;
    private boolean showGif;
    private boolean showVideo;
    private boolean singleMode;
    private boolean showCheckbox;
    private boolean showCount;
    private boolean numberStyle;
    private RequestListener requestListener;

    private boolean useImageLoader;

    /**
     * The builder that produced this object, returned by getBuilder.
     */
    private Builder builder;

    public int getPlaceholder() {
        return placeholder;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public boolean isNumberStyle() {
        return numberStyle;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public boolean isUseImageLoader() {
        return useImageLoader;
    }

    private PickerOptions(Builder builder) {
        this.builder = builder;
        placeholder = builder.placeholder;
        showCamera = builder.showCamera;
        showGif = builder.showGif;
        // maxSelectNum is copied from the builder, where it defaults to 10001.
        maxSelectNum = builder.maxSelectNum;
        useImageLoader = builder.useImageLoader;
        showVideo = builder.showVideo;
        singleMode = builder.singleMode;
        showCheckbox = builder.showCheckbox;
        showCount = builder.showCount;
        requestListener = builder.requestListener;
        numberStyle= builder.numberStyle;
    }

    public Builder getBuilder() {
        if (null == builder) {
            builder = new Builder();
        }
        return builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private int maxSelectNum;

    public static class Builder{
        /**
         * Placeholder drawable shown by the folder list when a folder has no cover and by the grid
         * while a thumbnail loads.
         */
        private int placeholder = R.mipmap.p_pic_default;
        private boolean showCamera = false;
        private boolean showGif = false;
        private int maxSelectNum = 10001;
        /**
         * Defaults to true, so the first picker launch sets up Fresco.
         */
        private boolean useImageLoader = true;
        private boolean showVideo = true;
        private boolean singleMode = false; // 选择多张图片,设为false
        private boolean showCheckbox = true;
        private boolean showCount = false;
        /**
         * When true, selected grid cells show their 1-based selection order instead of a checked
         * box.
         */
        private boolean numberStyle = false;
        /**
         * Null means the Fresco setup installs no request listener.
         */
        private RequestListener requestListener = null;
        public Builder setShowGif(boolean showGif){
            this.showGif = showGif;
            return this;
        }

        public Builder setShowCamera(boolean showCamera){
            this.showCamera = showCamera;
            return this;
        }

        public Builder setUseImageLoader(boolean useImageLoader){
            this.useImageLoader = useImageLoader;
            return this;
        }

        public Builder setShowVideo(boolean showVideo){
            this.showVideo = showVideo;
            return this;
        }

        public Builder setSingleMode(boolean singleMode){
            this.singleMode = singleMode;
            return this;
        }

        public Builder setShowCheckbox(boolean showCheckbox){
            this.showCheckbox = showCheckbox;
            return this;
        }

        public Builder setShowCount(boolean showCount){
            this.showCount = showCount;
            return this;
        }

        /**
         * The viewer's delete mode: thumbnails and a delete button in place of the select button.
         * The viewer reads it as isShowGif().
         */
        public Builder setDeletable(boolean deletable){
            // Writes the same field as setShowGif, so whichever of the two is called last wins.
            this.showGif = deletable;
            return this;
        }

        /**
         * The viewer's select mode: the tool bar with the page count and the select box. The viewer
         * reads it as isShowVideo().
         */
        public Builder setSelectMode(boolean selectMode){
            // Writes the same field as setShowVideo, so whichever of the two is called last wins.
            this.showVideo = selectMode;
            return this;
        }

        public PickerOptions build() {
            // Each build makes a new object holding the builder's values at that moment, plus a
            // reference to the builder.
            return new PickerOptions(this);
        }
    }
}
