/*
 * Declares the single run method that every model type in this layer implements.
 */
package com.selravo.wjz.mvp.base;

/**
 * <p><strong>数据模型基类</strong></p>
 */
public interface BaseModel2 {

    void run();
}
