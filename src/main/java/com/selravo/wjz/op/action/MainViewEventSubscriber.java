/*
 * Receives main-view enter events from EventBus and logs the enter type. For recognised types it
 * asks the application's op presenter to refresh its badge, then removes the sticky copy of the
 * event. Registration is tracked with a flag, so register and unregister can be called repeatedly,
 * as OpPresenterImpl does on show and dismiss.
 */
package com.selravo.wjz.op.action;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.lanrovan.wjz.common.logging.LogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 处理MainViewEnterEvent
 */
public class MainViewEventSubscriber {

  private static final String tag = MainViewEventSubscriber.class.getSimpleName();

  /**
   * Makes register idempotent, since greenrobot EventBus throws when the same subscriber is
   * registered twice.
   */
  private boolean registered;

  /** Entry type of the last bill-save return to the main view, as set by the bill editor. */
  private int entryType;

  public void setEntryType(int entryType) {
    this.entryType = entryType;
  }

  public void register() {
    if (!registered) {
      EventBus.getDefault().register(this);
      registered = true;
    }
  }

  public void unregister() {
    if (registered) {
      EventBus.getDefault().unregister(this);
      registered = false;
    }
  }

  /**
   * Sticky, so a MainViewEnterEvent posted sticky before registration is delivered as soon as
   * register runs.
   */
  @Subscribe(sticky = true)
  public void onMainViewEnterEvent(MainViewEnterEvent event) {
    LogManager.getLogger(tag).d("==> Receive eventType :" + event.getEnterType());
    switch (event.getEnterType()) {
      case 0:
        LogManager.getLogger(tag).d("==> 进入非投资／旅行／借贷账本首页");
        break;
      case 1:
        LogManager.getLogger(tag).d("==> 非投资／旅行／借贷账本记一笔回到首页");
        break;
      case 2:
        LogManager.getLogger(tag).d("==> 投资／旅行／借贷账本记一笔回到子账本首页");
        break;
      case 3:
        LogManager.getLogger(tag).d("==> 切换账本回到首页");
        break;
      // Type 5 only clears the sticky event and skips the badge refresh; unlisted types such as 4
      // return early and leave the sticky event in place.
      case 5:
        LogManager.getLogger(tag).d("==> 进入子账本首页");
        clearSticky(MainViewEnterEvent.class);
        return;
      case 6:
        LogManager.getLogger(tag).d("==> 进入投资／旅行／借贷账本首页");
        break;
      case 7:
        LogManager.getLogger(tag).d("==> 解锁进入账本首页");
        break;
      case 8:
        LogManager.getLogger(tag).d("==> 关闭语言记账／多笔记账页面");
        break;
      case 9:
        LogManager.getLogger(tag).d("==> 关闭侧滑栏");
        break;
      default:
        return;
    }
    MyApplication.getComponent().opPresenter().setBadge(event.getEnterType(),
        event.isUseCache());
    clearSticky(MainViewEnterEvent.class);
  }

  /** Drops a pending sticky event of that type before a new one is posted. */
  public <T> void prepareEvent(Class<T> tClass) {
    clearSticky(tClass);
  }

  public <T> void clearSticky(Class<T> tClass) {
    EventBus.getDefault().removeStickyEvent(tClass);
  }
}
