/*
 * Exposes a typed HomeBaseManager and, through Reloadable, a reloadData method.
 */
package com.selravo.wjz.home.base;

/**
 * <p/>
 * Description:model 包装
 */
public interface ManagerHolder<T extends HomeBaseManager> extends Reloadable {

    T getManager();

}
