/*
 * Supplies a value on demand; CardFactory reads its CardParams through get.
 */
package com.selravo.wjz.home.cardfactory;

public interface CardParamsProvider<T> {
    T get();
}
