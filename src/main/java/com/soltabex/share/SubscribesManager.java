/*
 * Process-wide holder for the single subscriber waiting on a share or login result.
 * ShareController stores it when an operation starts, and removeSubscribe hands it over and
 * empties the slot. Storing again before removal replaces the earlier subscriber.
 */
package com.soltabex.share;

import java.util.HashMap;

import rx.Subscriber;

public class SubscribesManager {
    public final static SubscribesManager INSTANCE = new SubscribesManager();
    private final HashMap<SubscribesType, Subscriber<? super AuthResult>> subscribes;

    private SubscribesManager() {
        this.subscribes = new HashMap<>();
    }

    public static SubscribesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that storing and taking from different threads act on one consistent slot.
     */
    synchronized public void addSubscribe(Subscriber<? super AuthResult> subscriber) {
        this.subscribes.put(SubscribesType.SUBSCRIBES_TYPE_AUTH, subscriber);
    }

    synchronized public Subscriber<? super AuthResult> removeSubscribe() {
        return subscribes.remove(SubscribesType.SUBSCRIBES_TYPE_AUTH);
    }

    private enum SubscribesType {
        SUBSCRIBES_TYPE_AUTH;
    }
}
