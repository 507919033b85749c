/*
 * Keep-alive service that binds to another service in the same package through the BIND_MAIN
 * action and binds again whenever that link drops. A bind request to this service posts
 * DeamonRebindTask at once, and the task binds and starts the target. The ServiceConnection and
 * the task share the package-private bound flag, retrying every 5 seconds until binding succeeds.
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
import com.lanrovan.wjz.common.logging.LogManager;

public class DeamonService extends Service {
    private static final String TAG = DeamonService.class.getSimpleName();

    /**
     * Shared with DeamonRebindTask; it is set from bindService's return value and from the
     * connection callbacks.
     */
    boolean bound;
    Intent bindIntent;
    private Handler handler = new Handler();

    IBindInterface.Stub binder = new IBindInterface.Stub() {
        @Override
        public void bindService() throws RemoteException {
            LogManager.getLogger(TAG).log("==> bind service");
        }
    };

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The flag is cleared before the retry is scheduled; otherwise the task would see
            // bound as true and skip rebinding.
            bound = false;
            scheduleReconnect();
        }
    };

    private Runnable reconnectTask = DeamonRebindTask.create(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here, before onBind can run, because the posted task reads this intent.
        bindIntent = new Intent("intent.action.wjz.BIND_MAIN");
        bindIntent.setPackage(getPackageName());
    }

    final void scheduleReconnect() {
        handler.postDelayed(reconnectTask, 5000);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A zero delay still runs the task after onBind returns, on the Handler's looper.
        handler.postDelayed(reconnectTask, 0);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }
}
