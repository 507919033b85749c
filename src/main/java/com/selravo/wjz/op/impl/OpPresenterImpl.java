/*
 * Ties the op resource view, its presenter and the URL navigator together, and reacts to EventBus
 * events for the main screen. The constructor registers both this object and the shared
 * MainViewEventSubscriber. onShow and onDismiss toggle only the subscriber, so this object's own
 * handlers stay registered. A navigation event opens the URL and logs a click for each source
 * slot. Enter events and state changes end in setBadge, which passes the type to the resource
 * presenter so it fetches and shows resources.
 */
package com.selravo.wjz.op.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.mvp.contract.OpResourceContract;
import com.selravo.wjz.op.action.MainViewEventSubscriber;
import com.selravo.wjz.op.action.OpPresenterView;
import com.selravo.wjz.op.action.OpSourceType;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.op.event.NavUrlEvent;
import com.selravo.wjz.op.event.NotifyShowOnResumeEvent;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpPresenterImpl implements OpPresenterView {

  private static final String TAG = OpPresenterImpl.class.getSimpleName();

  private UrlNavigator navigator;

  private OpResourceContract.OpResourceView view;

  private OpResourceContract.OpResourcePresenter resourcePresenter;

  private MainViewEventSubscriber subscriber;

  private Context context;

  /**
   * Last values passed to setEnabled and setVisible; the setters compare against them, so
   * repeating a call with the same value does nothing.
   */
  private boolean recommendVisible;

  private boolean overlayVisible;

  public OpPresenterImpl(Context context) {
    super();
    this.context = context;
    view = new OpResourceView(this.context);
    resourcePresenter = new OpResourcePresenter(view);
    navigator = new UrlNavigator(this.context);
    subscriber = MyApplication.getComponent().mainViewEventSubscriber();
    subscriber.register();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onShow() {
    subscriber.register();
  }

  @Override
  public void onDismiss() {
    subscriber.unregister();
  }

  @Subscribe
  public void onNavUrlEvent(NavUrlEvent event) {
    // Analytics are logged and the resume notification is posted only when navigation reports
    // success; the id and the template id are sent as strings.
    boolean navSuccess  = navigator.navigate(true, event.getNavUrl());
    long id = event.getId();
    long sheetTempleteId = event.getSheetTemplateId();
    HashMap<String, String> params = new HashMap<>();
    params.put("id", String.valueOf(id));
    params.put("sheetTempleteID", String.valueOf(sheetTempleteId));
    if (navSuccess) {
      String type = event.getSourceType();
      // Overlay and recommend clicks also call setEditable(true) on the view, whose isEditable
      // result is checked by showOverlay and showFloatIcon; float icon clicks only log.
      if (TextUtils.equals(type, OpSourceType.OVER_LAY.getKey())) {
        view.setEditable(true);
        EventLogger.logEventWithParams("HomePopup_Click", params);
      } else if (TextUtils.equals(type, OpSourceType.RECOMMEND.getKey())) {
        view.setEditable(true);
        EventLogger.logEventWithParams("AddBillPopup_Click", params);
      } else if (TextUtils.equals(type, OpSourceType.FLOAT_ICON.getKey())) {
        EventLogger.logEventWithParams("FloatIcon_Click", params);
      }
      new NotifyShowOnResumeEvent.Builder().buildEvent().post();
    }
  }

  @Subscribe
  public void onMainViewEnterEvent(MainViewEnterEvent event) {
    boolean active;
    // Only types 1 and 2 start a fetch here, and the log text ties them to the locked-screen
    // state; this handler ignores all other types.
    switch (event.getEnterType()) {
      case 1:
        active = true;
        LogManager.getLogger(TAG).d("==> 锁屏状态下，非投资／旅行／借贷账本记一笔");
        break;
      case 2:
        LogManager.getLogger(TAG).d("==> 锁屏状态下，投资／旅行／借贷账本记一笔");
        active = true;
        break;
      default:
        active = false;
        break;
    }
    if (active) {
      setBadge(event.getEnterType(), event.isUseCache());
    }
  }

  @Override
  public boolean isActive() {
    return resourcePresenter.check();
  }

  @Override
  public void setVisible(boolean visible) {
    if (overlayVisible != visible) {
      overlayVisible = visible;
      view.setEmpty(overlayVisible);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (recommendVisible != enabled) {
      view.setRefreshing(enabled);
      recommendVisible = enabled;
      // Turning it off posts enter type 8 with useCache true. When MainViewEventSubscriber is
      // registered, it turns that into setBadge(8, true), which fetches the overlay and the float
      // icon.
      if (!recommendVisible) {
        new MainViewEnterEvent.Builder().setType(8)
            .setUseCache(true).buildEvent().post();
      }
    }
  }

  @Override
  public void showOverlay(View view) {
    this.view.showPopup(view);
  }

  @Override
  public void showTip(View view) {
    this.view.hidePopup(view);
  }

  @Override
  public void setBadge(int type, boolean forceRefresh) {
    resourcePresenter.setSelected(type, forceRefresh);
  }

  @Override
  public void setTimeRange(long uid, long sheetTemplateId) {
    navigator.setSheetIds(uid, sheetTemplateId);
  }

  @Override
  public void reset() {
    this.view.refresh();
  }
}
