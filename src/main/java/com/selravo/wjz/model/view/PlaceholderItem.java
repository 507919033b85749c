package com.selravo.wjz.model.view;

/**
 * The advice row at the top of a travel sheet list.
 */
public class PlaceholderItem extends PlaceholderSerializableB {
}
