package com.selravo.wjz.model.view;

/**
 * The chart row of a bill list.
 */
public class ChartViewItem extends PlaceholderSerializableA {
}
