/*
 * Callback interface with one no-argument method, onAction, returning nothing.
 */
package com.selravo.wjz.home.base;

public interface ActionListener {
    void onAction();
}
