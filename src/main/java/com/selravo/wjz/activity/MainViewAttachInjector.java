/*
 * Assigns the given OpPresenterView to a MainViewActivity's mMainViewAttach field through one
 * static setter.
 */
package com.selravo.wjz.activity;

import com.selravo.wjz.op.action.OpPresenterView;

public final class MainViewAttachInjector {

    public static void setMainViewAttach(MainViewActivity target, OpPresenterView fieldValue) {
        target.mMainViewAttach = fieldValue;
    }
}
