/*
 * Base subject that keeps its observer list and a changed flag. A subclass calls setChanged and
 * then notifyObservers. Notification happens only while the flag is set, and it clears the flag.
 * Each observer receives the payload plus the subclass's getObservableType code.
 */
package com.selravo.wjz.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者：维护观察者列表
 *
 */
public abstract class ObserverSubject {
    /**
     * It holds no duplicates, because addObserver checks contains before adding. An observer added
     * twice is therefore notified once.
     */
    List<DataObserver> observers = new ArrayList<DataObserver>();
    boolean changed = false;

    public void addObserver(DataObserver observer) {
        if (observer == null) {
            // A null observer fails immediately here, instead of later inside notifyObservers'
            // loop.
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    protected void clearChanged() {
        changed = false;
    }

    public int countObservers() {
        return observers.size();
    }

    public synchronized void removeObserver(DataObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    public boolean hasChanged() {
        return changed;
    }

    public void notifyObservers(Object info) {
        // The list is copied under the lock, and observers are called after the lock is released.
        // That way, an update that adds or removes observers changes only the live list, not the
        // array being iterated.
        DataObserver[] arraysLocal = null;
        synchronized (this) {
            // If setChanged was not called since the last notification, it returns here and no
            // observer is called.
            if (!hasChanged())
                return;
            clearChanged();
            arraysLocal = new DataObserver[observers.size()];
            observers.toArray(arraysLocal);
        }

        if (arraysLocal != null) {
            for (DataObserver observer : arraysLocal) {
                observer.update(info, getObservableType());
            }

        }
    }

    public void setChanged() {
        changed = true;
    }

    /**
     * The code passed as the second argument of every update. ObserverRegistry uses the same codes
     * to pick a subject.
     */
    public abstract int getObservableType();
}
