package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.UserBill;

/**
 * The answer to a saved bill; tag carries the local bill id it belongs to.
 */
public class RespBillAdd extends RespBase {
    private UserBill data;
    private Long tag;

    public UserBill getData() {
        return data;
    }

    public void setData(UserBill data) {
        this.data = data;
    }

    public Long getTag() {
        return tag;
    }
}
