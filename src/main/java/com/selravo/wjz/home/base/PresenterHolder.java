/*
 * Exposes a HomePresenter and, through Reloadable, a reloadData method.
 */
package com.selravo.wjz.home.base;

/**
 * <p/>
 * Description:presenter 包装接口
 */
public interface PresenterHolder extends Reloadable{

    HomePresenter getPresenter();
}
