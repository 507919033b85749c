/*
 * Pairs a view that can hide its current toast with a presenter that shows a message, the second
 * argument giving the toast length.
 */
package com.selravo.wjz.mvp.contract;

import com.selravo.wjz.mvp.base.BaseModel2;
import com.selravo.wjz.mvp.base.BaseView;
import com.selravo.wjz.mvp.base.PresenterContract;

/**
 * @Description: <p>显示toast契约类</p>
 */

public interface ToastContract {
    interface ToastView extends BaseView<ToastPresenter> {
        void hideToast();
    }

    interface ToastPresenter extends PresenterContract<ToastView,BaseModel2> {
        void showToast(String msg, int toast_length);
    }
}
