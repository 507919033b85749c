package com.selravo.wjz.model.view;

/**
 * The advice row at the top of a bill list.
 */
public class AdviceViewItem extends PlaceholderSerializableB {
}
