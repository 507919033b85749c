/*
 * Callback through which the resource model reports cached or fetched entities, failure,
 * completion and the bill-date save to its caller.
 */
package com.selravo.wjz.op.action;

import com.selravo.wjz.op.entity.OpResourceEntity;

import java.util.List;

public interface OpResourceCallback {

  void onSuccess(List<OpResourceEntity> o);

  void onFailure(String errCode, String errMsg);

  void onSaveAddBillDate();

  void onFinish(boolean success);

  boolean isPending();

  void onCacheLoaded(List<OpResourceEntity> entities);
}
