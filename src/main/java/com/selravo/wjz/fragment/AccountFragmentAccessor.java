/*
 * Assigns the given OpPresenterView to the mainViewAttacher field of an AccountFragment, so code
 * outside that class can set it.
 */
package com.selravo.wjz.fragment;

import com.selravo.wjz.op.action.OpPresenterView;

public final class AccountFragmentAccessor {
    public static void setFragmentField( AccountFragment fragment,
                                        com.selravo.wjz.op.action.OpPresenterView mainViewAttacher) {
        fragment.mainViewAttacher = mainViewAttacher;
    }
}
