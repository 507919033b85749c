/*
 * Forwards resource requests, cache lookups and read-state reads and writes to a MemoryHolder for
 * a given user and sheet template. run creates that holder and must be called before any other
 * method; OpResourcePresenter calls it right after construction.
 */
package com.selravo.wjz.op.impl;

import android.content.Context;

import com.selravo.wjz.mvp.contract.OpResourceContract;
import com.selravo.wjz.op.action.OpResourceCallback;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.model.MemoryHolder;

import java.util.List;

public class OpResourceRepository implements OpResourceContract.OpResourceModel {

  private MemoryHolder memoryHolder;

  private Context context;

  public OpResourceRepository(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    memoryHolder = new MemoryHolder(context);
  }

  @Override
  public void updateResources(long uid, long sheetTempleteId, List<String> types, OpResourceCallback callback,
      boolean force) {
    memoryHolder.requestOpResourceList(uid, sheetTempleteId, types, callback, force);
  }

  @Override
  public List<OpResourceEntity> queryResources(long uid, long sheetTempleteId) {
    return memoryHolder.getFromCache(uid, sheetTempleteId, null);
  }

  @Override
  public boolean deleteResource(long uid, long sheetTempleteId, long id, String type) {
    // Returns the holder's read state for the resource; createResource below marks it read through
    // setResourceStateRead.
    return memoryHolder.requestResourceReadState(uid, sheetTempleteId, id, type);
  }

  @Override
  public void createResource(long uid, long sheetTempleteId, long id, String type) {
    memoryHolder.setResourceStateRead(uid, sheetTempleteId, id, type);
  }


}
