/*
 * Retry step that DeamonService posts on its Handler to rebuild its binding to the service behind
 * its bind intent.
 */
package com.selravo.wjz.service;

import android.content.Context;

final class DeamonRebindTask implements Runnable {
    private final DeamonService service;

    private DeamonRebindTask(DeamonService service) {
        this.service = service;
    }

    public static Runnable create(DeamonService service) {
        return new DeamonRebindTask(service);
    }

    @Override
    public void run() {
        // Does nothing while bound. The target is also started so it keeps running after an
        // unbind, and a false bindService result reposts this task after 5 seconds.
        if (!service.bound) {
            service.bound = service.bindService(service.bindIntent, service.connection, Context.BIND_AUTO_CREATE);
            service.startService(service.bindIntent);

            if (!service.bound) {
                service.scheduleReconnect();
            }
        }
    }
}
