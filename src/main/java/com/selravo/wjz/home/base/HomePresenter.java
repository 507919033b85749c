package com.selravo.wjz.home.base;

import com.selravo.wjz.mvp.base.PresenterContract;

/**
 * <p/>
 * Description:presenter supper class
 */
public interface HomePresenter<T extends HomeView,F extends HomeModel> extends PresenterContract<T,F> {

    /**
     * Every home presenter must provide start besides the PresenterContract methods.
     */
    void start();

}
