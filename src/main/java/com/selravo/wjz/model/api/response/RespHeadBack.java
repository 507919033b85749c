/*
 * Answer with the status of RespBase plus a single head string.
 */
package com.selravo.wjz.model.api.response;

public class RespHeadBack extends RespBase {
    private String head;

    public String getHead() {
        return head;
    }
}
