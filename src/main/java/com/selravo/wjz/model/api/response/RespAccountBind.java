/*
 * Answer that adds an AccountBindData payload to the status and message of RespBase.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.AccountBindData;

public class RespAccountBind extends RespBase {
    private AccountBindData data;

    public AccountBindData getData() {
        return data;
    }
}
