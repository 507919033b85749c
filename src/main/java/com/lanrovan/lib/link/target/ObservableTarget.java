/*
 * Target carrying an RxJava observable, which LinkLauncher.resolveObservable returns.
 */
package com.lanrovan.lib.link.target;

import rx.Observable;

public class ObservableTarget implements LinkTarget {

    public Observable<?> observable;
}
