/*
 * Static setter that stores an OpPresenterView into a BorrowingListActivity's mMainViewAttach
 * field.
 */
package com.selravo.wjz.activity.bill;

import com.selravo.wjz.op.action.OpPresenterView;

public final class BorrowingListFieldInjector {

    public static void setMainViewAttacher(BorrowingListActivity target, OpPresenterView fieldValue) {
        target.mMainViewAttach = fieldValue;
    }
}
