package com.lanrovan.lib.link.target;

import rx.e_2;

/**
 * resolveObservable returns this target object, not the observable field.
 */
public class ObservableTarget implements LinkTarget {

    public e_2<?> observable;
}
