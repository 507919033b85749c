/*
 * Wraps a click listener so that each click goes through EditSheetPresenter.dispatchClick, with
 * the stored presenter, the wrapped listener and the clicked view, instead of calling the listener
 * directly.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;

final class OnClickWrapper implements View.OnClickListener {
    private final EditSheetPresenter target;
    private final View.OnClickListener listener;

    private OnClickWrapper(EditSheetPresenter target, View.OnClickListener listener) {
        this.target = target;
        this.listener = listener;
    }

    public static View.OnClickListener wrap(EditSheetPresenter target, View.OnClickListener listener) {
        return new OnClickWrapper(target, listener);
    }

    @Override
    public void onClick(View v) {
        EditSheetPresenter.dispatchClick(target, listener, v);
    }
}
