/*
 * Sends each registration to the singleton subject that matches its type code: 1 goes to
 * LocationHelper, 2 to AppStateObservable, 3 to ScreenStateObservable. Any other code does
 * nothing. The codes match each subject's getObservableType.
 */
package com.selravo.wjz.observer;

/**
 * 观察者注册管理。
 *
 */

public class ObserverRegistry {
    /**
     * 注册。
     */
    public static void register(DataObserver observer, int type) {
        switch (type) {
            case 1:
                LocationHelper.getDefaultInstance().addObserver(observer);
                // Every type 1 registration also calls startLocating, even for an observer that
                // was already added, so each call starts the client or requests another fix.
                LocationHelper.getDefaultInstance().startLocating();
                break;
            case 2:
                AppStateObservable.getInstance().addObserver(observer);
                break;
            case 3:
                ScreenStateObservable.getInstance().addObserver(observer);
            default:
        }
    }

    /**
     * 反注册。
     */
    public static void unregister(DataObserver observer, int type) {
        switch (type) {
            case 1:
                LocationHelper.getDefaultInstance().removeObserver(observer);
                // Locating stops only when the last location observer leaves. For example, with
                // two registered, removing one leaves a count of 1, and the client keeps running.
                if (LocationHelper.getDefaultInstance().countObservers() == 0) {
                    LocationHelper.getDefaultInstance().stopLocating();
                }
                break;
            case 2:
                AppStateObservable.getInstance().removeObserver(observer);
                break;
            case 3:
                ScreenStateObservable.getInstance().removeObserver(observer);
            default:
        }
    }

}
