package com.lanrovan.lib.wacvolley.net;

/** A ResponseParser that works on the whole NetworkResponse, status and headers included. */
public interface NetworkResponseParser<T> extends ResponseParser<T> {
}
