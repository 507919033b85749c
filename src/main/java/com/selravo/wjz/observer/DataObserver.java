/*
 * Callback that ObserverSubject.notifyObservers calls with the payload and the sender's type code.
 */
package com.selravo.wjz.observer;

/**
 * 观察者。当被观察者有变化时会回调 update方法。
 */
public interface DataObserver {
    void update(Object info, int type);
}
