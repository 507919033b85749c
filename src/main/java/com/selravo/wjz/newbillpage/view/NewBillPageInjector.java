/*
 * Sets the activity's package-visible presenter and view fields directly, as a manual alternative
 * to the injection done in onCreate.
 */
package com.selravo.wjz.newbillpage.view;

import com.selravo.wjz.newbillpage.NewBillPageContract;

public final class NewBillPageInjector {

    public static void injectPresenter(NewBillPageMVPActivity view, NewBillPageContract.Presenter presenter) {
        view.presenter = presenter;
    }

    public static void injectView(NewBillPageMVPActivity activity, NewBillPageContract.View2 view) {
        activity.view = view;
    }

}
