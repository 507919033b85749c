package com.selravo.wjz.home.base;

import com.selravo.wjz.mvp.base.BaseView;

/**
 * <p/>
 * Description:view supper class
 */
public interface HomeView<T extends HomePresenter> extends BaseView<T> { }
