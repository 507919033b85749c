package com.lanrovan.android.lib.devicefingerprint.remote.response;

/**
 * The fingerprint server's answer envelope: a code (0 is success), an error text and the data.
 */
public class DFResult<T> {
    public int code;
    public String error;
    public T data;
}
