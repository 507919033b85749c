/*
 * Views show toast messages, expose their Android Context, and receive their presenter through
 * attachPresenter.
 */
package com.selravo.wjz.mvp.base;

import android.content.Context;

/**
 * <p>View视图基类</p>
 */

public interface BaseView<T extends PresenterContract> {

    void onToastShow(CharSequence msg);

    Context getContext();

    void attachPresenter(T p);
}
