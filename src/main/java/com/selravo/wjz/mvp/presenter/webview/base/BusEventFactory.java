/*
 * Singleton that wraps an integer type in an anonymous BusEvent and returns it inside an
 * EventPoster, which the caller then posts.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

import com.lanrovan.wjz.event.EventPoster;

/**
 * 事件帮助类
 */

public class BusEventFactory {

    private static BusEventFactory sInstance = new BusEventFactory();
    public static BusEventFactory getInstance() {
        return sInstance;
    }

    public <DATA> EventPoster<? extends BusEvent> createEvent(final int type, DATA data) {
        BusEvent<DATA> event = new BusEvent<DATA>() {
            @Override
            public int getType() {
                // type is captured from the final parameter, so each event keeps the value it was
                // created with.
                return type;
            }
        };
        return new EventPoster<BusEvent>(event);
    }

}
