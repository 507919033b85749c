/*
 * Single refresh method with no arguments or result.
 */
package com.selravo.wjz.home.base;

/**
 * Refreshable,UI 刷新接口
 */
public interface Refreshable {
    void refresh();
}
