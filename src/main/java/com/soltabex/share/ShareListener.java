package com.soltabex.share;

/**
 * The caller's view of a share or auth: exactly one of these is called per request.
 * SubscribeToCallback calls onCancel when the flow completes without a result.
 */
public interface ShareListener {
    void onSuccess(AuthResult result);

    void onError(String message);

    void onCancel();
}
