/*
 * Rx subscriber that turns one channel's AuthResult stream into ShareListener calls. An item means
 * success, completion without an item means cancel, and an error reports its message or a fallback
 * string when the error is null.
 */
package com.soltabex.share;

import com.lanrovan.lib.common.init.ModuleManager;

import rx.Subscriber;

public class SubscribeToCallback extends Subscriber<AuthResult> {
    private ShareListener mListener;
    /**
     * Set by onNext, so the completion that follows a success does not also report a cancel.
     */
    private boolean mIsSuccess;

    public SubscribeToCallback(ShareListener listener) {
        mListener = listener;
    }

    @Override
    public void onCompleted() {
        if (mListener != null && !mIsSuccess) {
            mListener.onCancel();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mListener != null) {
            mListener.onError(e == null ?
                    ModuleManager.getInstance().getContext().getString(R.string.cs_Failed) : e.getMessage());
        }
    }

    @Override
    public void onNext(AuthResult authResult) {
        mIsSuccess = true;
        if (mListener != null) {
            mListener.onSuccess(authResult);
        }
    }
}
