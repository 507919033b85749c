/*
 * Wraps one value and posts it to the default EventBus, either plainly or as sticky; a null value
 * makes both calls do nothing.
 */
package com.lanrovan.wjz.event;

import org.greenrobot.eventbus.EventBus;

public class EventPoster<DATA> {

    private DATA data;

    public EventPoster(DATA data) {
        this.data = data;
    }

    public void post() {
        if (data != null) {
            EventBus.getDefault().post(data);
        }
    }

    public void postSticky() {
        if (data != null) {
            EventBus.getDefault().postSticky(data);
        }
    }
}
