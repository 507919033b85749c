/*
 * Tells the page when its network type changes. run registers a connectivity BroadcastReceiver on
 * the host activity for the given context. Each broadcast classifies the connection as wifi,
 * mobile or none; when that differs from the last value, it waits one second, checks the JS bridge
 * through the context's queue, and sends onNetStatChange with the new type if the check emits
 * true. proceed unregisters that context's receiver and cancels any pending notice. The last type
 * and the pending subscription are shared by every context this instance serves.
 */
package com.android.wacai.webview.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.CallbackMiddleware;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.ProcessMiddleware;
import com.android.wacai.webview.support.ResultSubscriber;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class NetworkStateListener implements ProcessMiddleware, CallbackMiddleware {
    /**
     * Keys are WeakReferences, which compare by reference identity, so proceed finds an entry by
     * looping and comparing key.get() with the context instead of looking it up directly.
     */
    private Map<WeakReference<WebViewContext>, BroadcastReceiver> receivers = new HashMap<>();
    /**
     * The last type reported: wifi, mobile or none. It is null until the first check, so the first
     * broadcast always counts as a change.
     */
    private String networkType;
    /**
     * At most one delayed notice is pending; a newer change unsubscribes the older one.
     */
    private Subscription networkSubscription;

    @Override
    public void run(final WebViewContext webViewContext, Completion completion, Next next) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkNetworkState(webViewContext);
            }
        };
        // Registered against the host activity; proceed must run for the same context to
        // unregister it.
        receivers.put(new WeakReference<>(webViewContext), receiver);
        webViewContext.getHost().getHostActivity().registerReceiver(receiver, intentFilter);
        next.next();
    }

    @VisibleForTesting
    public void checkNetworkState(final WebViewContext webViewContext) {
        ConnectivityManager connManager = (ConnectivityManager)
                webViewContext.getHost()
                              .getHostActivity()
                              .getApplicationContext()
                              .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String newNetworkType;
        // Wi-Fi wins when both are connected. A null NetworkInfo, which the platform returns for
        // an unsupported type, counts as not connected.
        if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            newNetworkType = "wifi";
        } else if (mobNetInfo != null && mobNetInfo.isConnected()) {
            newNetworkType = "mobile";
        } else {
            newNetworkType = "none";
        }

        if (!TextUtils.equals(newNetworkType, networkType)) {
            networkType = newNetworkType;

            // Example: wifi drops to none, then mobile comes up within the second; only the mobile
            // notice is sent.
            if (networkSubscription != null) {
                networkSubscription.unsubscribe();
            }

            // A final copy of the type for the anonymous subscriber.
            final String netType = newNetworkType;
            // notify the page one second after the change, once its script side is ready
            networkSubscription = Observable.timer(1L, TimeUnit.SECONDS)
                                   .flatMap(new Func1() {
                                       @Override
                                       public Object call(Object o) {
                                           return checkAfterDelay((Long) o);
                                       }

                                       // Subscribes to checkBridge on the main thread, because the
                                       // timer fires on RxJava's background computation scheduler.
                                       public Observable<Boolean> checkAfterDelay(Long tick) {
                                           return webViewContext.getJsQueue()
                                                                .checkBridge(webViewContext)
                                                                .subscribeOn(AndroidSchedulers.mainThread());
                                       }
                                   })
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(new ResultSubscriber<Boolean>() {
                                       @Override
                                       public void onNext(Boolean o) {
                                           handleStateChange(o);
                                       }

                                       public void handleStateChange(Boolean state) {
                                           // Nothing is sent when the bridge check emits false.
                                           if (state) {
                                               webViewContext.getWebView()
                                                             .getBridge()
                                                             .send("onNetStatChange", netType);
                                           }
                                       }
                                   });
        }
    }

    /**
     * Removes only the entry for this exact context; if none matches, keyToRemove stays null and
     * remove(null) changes nothing.
     */
    @Override
    public void proceed(WebViewContext webViewContext, Completion completion) {
        WeakReference<WebViewContext> keyToRemove = null;
        for (WeakReference<WebViewContext> key : receivers.keySet()) {
            WebViewContext weakKey = key.get();
            if (weakKey != null && weakKey == webViewContext) {
                BroadcastReceiver received = receivers.get(key);
                if (received != null) {
                    webViewContext.getHost().getHostActivity().unregisterReceiver(received);
                }
                keyToRemove = key;
                break;
            }
        }
        receivers.remove(keyToRemove);

        // The shared subscription is cancelled whichever context ends, and networkType is not
        // reset, so a later change is needed before the next notice.
        if (networkSubscription != null) {
            networkSubscription.unsubscribe();
            networkSubscription = null;
        }
    }
}
