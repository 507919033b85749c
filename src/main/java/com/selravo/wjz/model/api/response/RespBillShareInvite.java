/*
 * Answer with only the status and message of RespBase and no payload.
 */
package com.selravo.wjz.model.api.response;

public class RespBillShareInvite extends RespBase {
}
