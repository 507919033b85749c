package com.selravo.wjz.model.api;

/**
 * A server model that is filled from, or turned into, another object.
 *
 * @param <R> what assignment returns
 * @param <P> what assignment reads
 */
public abstract class HpBaseModel<R, P> {

    public abstract R assignment(P p);
}
