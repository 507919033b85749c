package com.selravo.wjz.model.view;

/**
 * A view model filled from another object.
 *
 * @param <R> what assignment returns
 * @param <P> what assignment reads
 */
public abstract class VBaseModel<R, P> {

    public abstract R assignment(P p);
}
