/*
 * Forwards overlay shown or hidden events from the default EventBus to one optional listener. The
 * constructor registers the instance, and onDestory must be called to unregister it, otherwise the
 * bus keeps delivering events to it. Events are made through OverlayEvent.Builder, which wraps
 * them in an EventPoster.
 */
package com.selravo.wjz.logic;

import com.lanrovan.wjz.event.EventPoster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OverlayWindowManager {

    private OverlayShowListener mOverlayShowListener;

    public interface OverlayShowListener {
        public void onOverlayShow(boolean isShown);
    }

    public OverlayWindowManager() {
        // greenrobot EventBus requires at least one @Subscribe method on the registered object;
        // onOverlayEvent provides it.
        EventBus.getDefault().register(this);
    }

    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onOverlayEvent(OverlayEvent event) {
        // Events that arrive before a listener is set are dropped.
        if (mOverlayShowListener != null)
            mOverlayShowListener.onOverlayShow(event.isShown());
    }

    public void setOverlayShowListener(OverlayShowListener l) {
        mOverlayShowListener = l;
    }

    public static class OverlayEvent {
        private boolean isShown = false;

        public boolean isShown() {
            return isShown;
        }

        public static class Builder {
            private boolean isShown = false;

            public Builder setShown(boolean shown) {
                isShown = shown;
                return this;
            }

            /**
             * Builds the event and only wraps it; posting is left to the returned EventPoster.
             */
            public EventPoster buildEvent() {
                OverlayEvent event = new OverlayEvent();
                event.isShown = isShown;
                return new EventPoster<>(event);
            }
        }

    }
}
