/*
 * Lazily created singleton subject for observers registered with type code 2, and every
 * notification it sends carries that same code.
 */
package com.selravo.wjz.observer;

public class AppStateObservable extends ObserverSubject {
    private static AppStateObservable instance;

    private AppStateObservable() {
    }

    public static AppStateObservable getInstance() {
        if (instance == null) {
            instance = new AppStateObservable();
        }
        return instance;
    }

    @Override
    public int getObservableType() {
        return 2;
    }
}
