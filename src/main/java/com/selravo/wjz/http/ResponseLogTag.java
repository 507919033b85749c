/*
 * Gives implementers a TAG constant equal to this interface's simple name.
 */
package com.selravo.wjz.http;

public interface ResponseLogTag {
    final String TAG = ResponseLogTag.class.getSimpleName();
}
