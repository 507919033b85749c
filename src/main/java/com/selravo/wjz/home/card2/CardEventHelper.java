/*
 * Process-wide singleton that decides whether a card-list request task is created and posts sheet
 * card invalidation events built from an event type and a data payload. A skip flag set through
 * setSkipRequest suppresses exactly one later createRequest call.
 */
package com.selravo.wjz.home.card2;

import com.selravo.wjz.home.event.SheetCardInvalidateEvent;
import com.selravo.wjz.home.request.CardListTask;

public class CardEventHelper {

    private boolean skipRequest = false;

    private CardEventHelper() {}

    public void setSkipRequest(boolean skipRequest) {
        this.skipRequest = skipRequest;
    }

    /**
     * Returns null and clears the flag when a skip was pending, so callers must handle a null
     * task.
     */
    public CardListTask createRequest(long sheetTemplateId, long uid, int type) {
        CardListTask task = null;
        if (skipRequest) {
            skipRequest = false;
        } else {
            task = new CardListTask(sheetTemplateId, uid, type);
        }
        return task;
    }

    private static CardEventHelper instance;

    public static CardEventHelper getInstance() {
        if (instance == null)
            instance = new CardEventHelper();
        return instance;
    }

    public <T> void postEvent(int eventType, T data) {
        new SheetCardInvalidateEvent.Builder<T>().setEventType(eventType).setData(data).buildEvent().post();
    }
}
