/*
 * Contract for picker items, exposing item type and an optional image URL.
 */
package com.selravo.wjz.picker.bean;

import com.selravo.wjz.picker.PhotoItemType;

/**
 * Description: 选择照片的item
 */
public interface IViewItem {
    boolean hasImageUrl();

    PhotoItemType getItemType();

    String getImageUrl();
}
