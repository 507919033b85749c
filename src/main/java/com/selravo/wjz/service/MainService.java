/*
 * Counterpart of DeamonService: it binds to the service answering the BIND_DEAMON action in the
 * same package and binds again when that link drops. Each start command posts MainRebindTask at
 * once, and START_STICKY asks the system to recreate the service after it is killed. The bound
 * flag, bind intent and connection are package-private so the task can use them.
 */
package com.selravo.wjz.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.selravo.wjz.aidl.IBindInterface;

public class MainService extends Service {
    private static final String TAG = MainService.class.getSimpleName();

    boolean bound;
    Intent bindIntent;
    private Handler handler = new Handler();

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The flag is cleared first so the task posted 5 seconds later binds again instead of
            // skipping.
            bound = false;
            scheduleReconnect();
        }
    };

    private Runnable reconnectTask =  MainRebindTask.create(this);

    @Override
    public void onCreate() {
        super.onCreate();
        bindIntent = new Intent("intent.action.wjz.BIND_DEAMON");
        bindIntent.setPackage(getPackageName());
    }

    final void scheduleReconnect() {
        handler.postDelayed(reconnectTask, 5000);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder does nothing when called; binding here only gives the other service a
        // connection to watch.
        return binder;
    }

    IBindInterface.Stub binder = new IBindInterface.Stub() {
        @Override
        public void bindService() throws RemoteException {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reconnectNow();
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    private void reconnectNow() {
        handler.postDelayed(reconnectTask, 0);
    }

}
