/*
 * Placeholder picker item of type ITEM_ADD that carries no image: hasImageUrl is false and
 * getImageUrl returns null.
 */
package com.selravo.wjz.picker.bean;

import com.selravo.wjz.picker.PhotoItemType;

public class PhotoAddEntity implements IViewItem {
    @Override
    public boolean hasImageUrl() {
        return false;
    }

    @Override
    public PhotoItemType getItemType() {
        return PhotoItemType.ITEM_ADD;
    }

    @Override
    public String getImageUrl() {
        return null;
    }
}
