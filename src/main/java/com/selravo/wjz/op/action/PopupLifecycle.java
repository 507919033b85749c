/*
 * Two no-argument callbacks; OpPresenterView extends this interface to add its display controls.
 */
package com.selravo.wjz.op.action;

/**
 * 显示与消失的回调
 */

public interface PopupLifecycle {

    void onShow();

    void onDismiss();
}
