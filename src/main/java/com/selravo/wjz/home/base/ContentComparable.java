/*
 * Generic check of whether this object's content matches another T.
 */
package com.selravo.wjz.home.base;

public interface ContentComparable<T> {

    boolean compareContent(T other);

}
