/*
 * Callback contract: onDone receives a result of type T, and onError receives an Error.
 */
package com.lanrovan.android.neutron.core;

public interface Callback<T> {

    public void onDone(T t);

    public void onError(Error error);

}
