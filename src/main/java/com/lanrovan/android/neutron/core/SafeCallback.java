/*
 * Wraps a callback that may be null, dropping calls when there is none. onError expects
 * NeutronError codes of 1000 or more, while dispatchError expects internal codes from 1 to 999.
 */
package com.lanrovan.android.neutron.core;

public class SafeCallback<T> implements Callback<T> {

    private Callback delegate;

    public SafeCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDone(T t) {
        if (delegate != null) {
            delegate.onDone(t);
        }
    }

    @Override
    public void onError(Error error) {
        // The stack trace is printed even when there is no delegate.
        error.printStackTrace();
        if (delegate != null) {
            if (error instanceof NeutronError) {
                // checkCode throws before the delegate is called. An internal code such as
                // TARGET_NOT_IMPLEMENT's 404 therefore never reaches the delegate this way and
                // must go through dispatchError.
                checkCode((NeutronError)error);
                delegate.onError(error);
            } else {
                delegate.onError(error);
            }
        }
    }

    /**
     * This path is used for internal codes and rejects codes below 1 or above 999.
     */
    public void dispatchError(NeutronError error) {
        // With a null delegate the error is dropped, and the range check is skipped.
        if (delegate != null) {
            if (error.getCode() < 1 || error.getCode() > 999) {
                throw new IllegalArgumentException("参数内部code必须大于等于1且小于等于999");
            } else {
                delegate.onError(error);
            }
        }
    }

    private void checkCode(NeutronError error) {
        if (error.getCode() < 1000) {
            throw new IllegalArgumentException("参数code必须大于999");
        }
    }
}
