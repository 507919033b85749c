/*
 * Fetches op resources for the current user and sheet template and decides which of them the view
 * shows. setSelected marks a load in progress and picks the slot keys from the enter type. It may
 * show cached entities first, then asks the repository to update them through a callback. Each
 * batch, cached or fetched, goes through dispatchResources, which picks the first entity for each
 * slot and applies that slot's view, time-range, read-state and store checks. Failures and hidden
 * overlays post an OpFinishEvent.
 */
package com.selravo.wjz.op.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.contract.OpResourceContract;
import com.selravo.wjz.op.action.OpMarker;
import com.selravo.wjz.op.action.SheetInfoProvider;
import com.selravo.wjz.op.action.OpResourceCallback;
import com.selravo.wjz.op.action.OpSourceType;
import com.selravo.wjz.op.billcache.BillCacheManager;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.event.OpFinishEvent;
import com.selravo.wjz.op.model.MemoryHolder;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.ArrayList;
import java.util.List;

public class OpResourcePresenter implements OpResourceContract.OpResourcePresenter {

  private static final String TAG = OpResourcePresenter.class.getSimpleName();

  private BillCacheManager store;

  private OpResourceContract.OpResourceView view;

  private OpResourceContract.OpResourceModel repository;

  private OpMarker listener;

  /**
   * Set when a request starts. Cleared on failure, on finish or by the early return for a marked
   * bill date; onSuccess alone leaves it set.
   */
  private boolean loading = false;

  public OpResourcePresenter(OpResourceContract.OpResourceView view) {
    this.view = view;
    this.view.attachPresenter(this);
    this.repository = new OpResourceRepository(this.view.getContext());
    this.repository.run();
    this.listener = new NoopOpDelegate();
    this.store = MyApplication.getComponent().billCacheManager();
  }

  @Override
  public boolean check() {
    return loading;
  }

  @Override
  public void setSelected(final int type, final boolean force) {
    LogManager.getLogger(TAG).d("==> start to get op_resource");
    loading = true;
    final long uid = UserSession.getInstance().getUserId();
    final long sheetTempleteId = PresenterController.getInstance().getSheetTempleteId();
    final MemoryHolder.RequestParamEntity param = new MemoryHolder.RequestParamEntity(uid, sheetTempleteId);
    final List<String> types = new ArrayList<>();
    // Types 1 and 2 request only the recommend slot. Once the store has marked the bill date for
    // this user, as onSaveAddBillDate does, the method returns without any request.
    if (type == 1 || type == 2) {
      view.scrollToPosition(type);
      types.add(OpSourceType.RECOMMEND.getKey());
      if (store.isBillDateMarked(uid)) {
        loading = false;
        return;
      }
      // Cached entities are shown at once, before the update below reports its own results through
      // the callback.
      List<OpResourceEntity> cacheEntities = repository.queryResources(uid, sheetTempleteId);
      dispatchResources(type, cacheEntities, param);
    } else {
      types.add(OpSourceType.OVER_LAY.getKey());
      types.add(OpSourceType.FLOAT_ICON.getKey());
    }
    repository.updateResources(uid, sheetTempleteId, types, new OpResourceCallback() {

      // Reported to the model through isPending until onSuccess arrives.
      private boolean pending = true;

      @Override
      public void onSuccess(List<OpResourceEntity> entities) {
        pending = false;
        Gson gson = new Gson();
        LogManager.getLogger(TAG).json(gson.toJson(entities));
        dispatchResources(type, entities, param);
      }

      @Override
      public void onFailure(String errCode, String errMsg) {
        loading = false;
        notifyFinished();
      }

      @Override
      public void onCacheLoaded(List<OpResourceEntity> entities) {
        dispatchResources(type, entities, param);
      }

      @Override
      public void onSaveAddBillDate() {
        if (type == 1 || type == 2) {
          LogManager.getLogger(TAG).d("==> save userAddBillDate");
          store.markBillDate(uid);
        }
      }

      @Override
      public void onFinish(boolean success) {
        loading = false;
        // Only an unsuccessful finish posts OpFinishEvent here; after a success, the per-slot
        // checks in dispatchResources decide whether it is posted.
        if (!success) {
          notifyFinished();
        }
      }

      @Override
      public boolean isPending() {
        return pending;
      }
    }, force);
  }

  private void notifyFinished() {
    LogManager.getLogger(TAG).d("==> notifyOpFinishEvent");
    new OpFinishEvent.Builder().buildEvent().post();
  }

  private void dispatchResources(int type, List<OpResourceEntity> entities, SheetInfoProvider param) {
    OpResourceEntity overlay;
    OpResourceEntity floatIcon;
    OpResourceEntity recommend;
    overlay = findResourceByType(entities, OpSourceType.OVER_LAY.getKey());
    floatIcon = findResourceByType(entities, OpSourceType.FLOAT_ICON.getKey());
    recommend = findResourceByType(entities, OpSourceType.RECOMMEND.getKey());
    // Types 0, 3 and 6 to 9 use the overlay and the float icon, type 1 uses the recommend and the
    // float icon, and type 2 uses only the recommend; any other type, such as 5, shows nothing.
    switch (type) {
      case 0:
      case 3:
      case 6:
      case 7:
      case 8:
      case 9:
        showOverlay(overlay, param);
        showFloatIcon(floatIcon, param);
        break;
      case 1:
        showRecommend(recommend, param);
        showFloatIcon(floatIcon, param);
        break;
      case 2:
        showRecommend(recommend, param);
        break;
      default:
        break;
    }
  }

  private OpResourceEntity findResourceByType(List<OpResourceEntity> entities, String type) {
    // Returns the first entity whose type equals the key, or null for a null list, a null key or
    // no match.
    if (type == null || entities == null) {
      return null;
    }
    OpResourceEntity target = null;
    for (OpResourceEntity entity : entities) {
      if (TextUtils.equals(entity.type, type)) {
        target = entity;
        break;
      }
    }
    return target;
  }

  private void showOverlay(OpResourceEntity entity, SheetInfoProvider param) {
    if (entity == null) {
      notifyFinished();
      return;
    }
    // The conditions short-circuit in order, so the read-state lookup through the repository runs
    // only after the slot type and the time range match.
    boolean visible = entity.matchesType(OpSourceType.OVER_LAY) &&
        entity.isInTimeRange()  && !isResourceRead(entity) &&
        view.isEditable() && !view.isRefreshing() &&
        !view.isEmpty() && !view.canLoadMore();
    if (visible) {
      view.updateItem(entity, param);
    } else {
      notifyFinished();
    }
  }

  private void showFloatIcon(OpResourceEntity entity, SheetInfoProvider param) {
    if (entity == null) {
      // With no float icon entity and an editable view, removeItem is still called, with null.
      if (view.isEditable()) {
        view.removeItem(entity, param);
      }
      return;
    }
    boolean visible = entity.matchesType(OpSourceType.FLOAT_ICON) &&
        entity.isInTimeRange() && !isResourceRead(entity) &&
        view.isEditable();
    if (visible) {
      view.removeItem(entity, param);
    } else {
      // A float icon that fails its checks clears the view's loading state, which showRecommend
      // requires to be true.
      view.setLoading(false);
    }
  }

  private void showRecommend(OpResourceEntity entity, SheetInfoProvider param) {
    if (entity == null) {
      return;
    }
    long uid = UserSession.getInstance().getUserId();
    boolean visible = entity.matchesType(OpSourceType.RECOMMEND) &&
        entity.isInTimeRange() && !isResourceRead(entity) &&
        view.isLoading() && !view.isRefreshing() &&
        !store.isBillDateConfirmed(uid) &&
        !view.isEmpty() && !view.canLoadMore();
    if (visible) {
      view.insertItem(entity, param);
      // Confirming the bill date makes isBillDateConfirmed true for this user, so later recommend
      // checks fail for as long as the store keeps that state.
      store.confirmBillDate(uid);
    }
  }

  /**
   * True when the repository reports this entity as read for the current user and template;
   * selectResource is what records that state.
   */
  private boolean isResourceRead(OpResourceEntity entity) {
    return repository.deleteResource(
        UserSession.getInstance().getUserId(),
        PresenterController.getInstance().getSheetTempleteId(),
        entity.id, entity.type);
  }

  @Override
  public void selectResource(OpResourceEntity entity) {
    if (entity == null) {
      return;
    }
    repository.createResource(
        UserSession.getInstance().getUserId(),
        PresenterController.getInstance().getSheetTempleteId(),
        entity.id, entity.type);
  }
}
