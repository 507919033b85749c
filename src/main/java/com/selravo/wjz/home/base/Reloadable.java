/*
 * Single reloadData method with no arguments or result, extended by both holder interfaces.
 */
package com.selravo.wjz.home.base;

/**
 * 用于消息、数据更新
 */
public interface Reloadable {

    void reloadData();
}
