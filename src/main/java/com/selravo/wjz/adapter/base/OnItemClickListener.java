/*
 * Callbacks for a tapped or long-pressed row, given its parent, view, item and position.
 */
package com.selravo.wjz.adapter.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * 点击事件接口
 */
public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);

}
