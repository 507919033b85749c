/*
 * Two item kinds, photo and add, each carrying a fixed int code returned by getValue.
 */
package com.selravo.wjz.picker;

public enum PhotoItemType {
    ITEM_PHOTO(0),
    ITEM_ADD(1);

    private int value;

    PhotoItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
