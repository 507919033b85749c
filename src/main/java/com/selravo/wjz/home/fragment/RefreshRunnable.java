/*
 * Runnable that holds a fragment and, when run, calls NewCardHomeFragment.runPendingRefresh with
 * it, so the refresh can be posted or scheduled.
 */
package com.selravo.wjz.home.fragment;

final class RefreshRunnable implements Runnable {
    private final NewCardHomeFragment fragment;

    private RefreshRunnable(NewCardHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public static Runnable of(NewCardHomeFragment fragment) {
        return new RefreshRunnable(fragment);
    }

    @Override
    public void run() {
        NewCardHomeFragment.runPendingRefresh(this.fragment);
    }
}
