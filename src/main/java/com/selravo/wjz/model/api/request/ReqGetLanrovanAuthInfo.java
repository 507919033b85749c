/*
 * Request that pairs a user id with a code; both fields are public and set directly.
 */
package com.selravo.wjz.model.api.request;

public class ReqGetLanrovanAuthInfo {
    public long uid;
    public String code;
}
