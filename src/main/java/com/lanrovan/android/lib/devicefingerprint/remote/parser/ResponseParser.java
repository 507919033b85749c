/*
 * Turns a raw response body into the typed result that the request helpers emit.
 */
package com.lanrovan.android.lib.devicefingerprint.remote.parser;

public interface ResponseParser<T> {
    T decode(byte[] data);
}
