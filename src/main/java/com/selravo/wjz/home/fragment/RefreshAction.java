/*
 * RxJava Action that holds a fragment and, when run, hands it to
 * NewCardHomeFragment.onRefreshComplete, so a stream completion can trigger that static handler.
 */
package com.selravo.wjz.home.fragment;

import io.reactivex.functions.Action;

final class RefreshAction implements Action {
    private final NewCardHomeFragment fragment;

    private RefreshAction(NewCardHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public static Action of(NewCardHomeFragment fragment) {
        return new RefreshAction(fragment);
    }

    @Override
    public void run() throws Exception {
        NewCardHomeFragment.onRefreshComplete(this.fragment);
    }
}
