/*
 * Gives implementers a TAG constant equal to this interface's simple name.
 */
package com.selravo.wjz.http;

public interface RequestLogTag {
    final String TAG = RequestLogTag.class.getSimpleName();
}
