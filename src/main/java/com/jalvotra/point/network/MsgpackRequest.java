/*
 * Request builder whose setBody logs the object's toString and then serializes the object to
 * MessagePack bytes. A null object or a write failure leaves the body as it was, and the builder
 * is returned either way.
 */
package com.jalvotra.point.network;

import android.util.Log;

import com.lanrovan.lib.wacvolley.builder.ByteRequestBuilder;

import java.io.IOException;

/**
 * MsgPack request builder
 */
public class MsgpackRequest<T> extends ByteRequestBuilder<T> {

    public MsgpackRequest<T> setBody(Object object) {
        Log.d("PointSDK HttpRequest", "request { " + ((object != null) ? object.toString() : "") + " }");
        if (object != null) {
            try {
                setBody(MsgpackHolder.getMsgPack().write(object));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
