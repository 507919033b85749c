/*
 * Holds one boolean, which has a getter but no setter.
 */
package com.selravo.wjz.model.api;

public class AccountBindData {
    private boolean registerLanrovan;

    public boolean isRegisterLanrovan() {
        return registerLanrovan;
    }
}
