/*
 * Holds the library's two process-wide Volley queues and the main-thread Handler that retires one
 * of them. getRequestQueue lazily builds a general queue that lives for the process and refuses
 * DownloadRequest and EntityRequest. getTrackingQueue lazily builds a second queue that does
 * accept them and counts its in-flight requests; idleChecker stops and drops that queue once it
 * has sat idle for over 20 s, and the next call builds a new one. Both queues are created under
 * the shared lock, take their Context from ModuleManager and use the same "volley" cache
 * directory, so ModuleManager must hold a Context before either getter runs.
 */
package com.lanrovan.lib.wacvolley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Handler;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.wacvolley.net.DownloadRequest;
import com.lanrovan.lib.wacvolley.net.EntityRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VolleyTools
{
    private static Handler mainHandler;
    private static RequestQueue requestQueue;
    /**
     * Volatile so the unlocked read in getTrackingQueue sees a queue fully built by another
     * thread; idleChecker sets it back to null once the queue expires.
     */
    private static volatile TrackingRequestQueue trackingQueue;
    /**
     * Zero-length array used only as a monitor; it guards creation of both queues and the
     * check-and-clear of trackingQueue.
     */
    private static final byte[] lock = new byte[0];
    private static final List<WeakReference<RequestQueue>> queues = new ArrayList<>();

    /**
     * Runs on the main looper and stops and forgets the tracking queue only when isExpired reports
     * no pending requests and no activity for over 20 s; otherwise the queue is left for the next
     * scheduled check.
     */
    private static Runnable idleChecker = new Runnable()
    {
        @Override
        public void run()
        {
            // Drops every other pending post of this same runnable, so several postDelayed calls
            // collapse into the one now running.
            getMainHandler().removeCallbacks(this);
            synchronized (lock) {
                // 清理trackingQueue
                if (trackingQueue != null && trackingQueue.isExpired()) {
                    trackingQueue.stop();
                    trackingQueue = null;
                }
            }
        }
    };

    /**
     * Synchronized on the class so only one Handler is ever made; it needs a Context, so it also
     * depends on ModuleManager being initialised.
     */
    private static synchronized Handler getMainHandler()
    {
        if (mainHandler == null) {
            mainHandler = new Handler(VolleyTools.getContext().getMainLooper());
        }

        return mainHandler;
    }

    public static RequestQueue getRequestQueue()
    {
        Context context = VolleyTools.getContext();

        // Throws AssertionError, not an exception, when ModuleManager has no Context yet.
        checkInit(context != null, "VolleyTools must init!");

        synchronized (lock) {
            if (requestQueue == null) {
                // A null stack and -1 select the platform's default HTTP stack and
                // DiskBasedCache's default size limit.
                requestQueue = createRequestQueue(context, null, -1);
            }
        }

        return requestQueue;
    }

    public static RequestQueue getTrackingQueue()
    {
        Context context = VolleyTools.getContext();

        checkInit(context != null, "VolleyTools must init!");

        // Double-checked lazy creation: the volatile field is read once without the lock, and only
        // on null is the lock taken and the field checked again, so two threads can't each build a
        // queue.
        TrackingRequestQueue queue = trackingQueue;
        if (queue == null) {
            synchronized (lock) {
                if (trackingQueue == null) {
                    trackingQueue = createTrackingQueue(context);
                    // Registered after the queue's own listener from the constructor; on each
                    // finished request, if nothing is still pending, it posts idleChecker to run
                    // 20 s later.
                    trackingQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener() {
                        @Override
                        public void onRequestFinished(Request request) {
                            // The unlocked check skips locking once the queue has been dropped;
                            // the check is repeated inside the lock because idleChecker may clear
                            // the field in between.
                            if (trackingQueue != null) {
                                synchronized (lock) {
                                    // 如果空闲，发送idleChecker，20s后进行检查，如果trackingQueue仍然空闲，则关闭。
                                    if (trackingQueue != null && trackingQueue.isIdle()) {
                                        getMainHandler().postDelayed(idleChecker, 20000);
                                    }
                                }
                            }
                        }
                    });
                    // Also schedules a check right after creation, so a queue that never receives
                    // a request is checked too.
                    getMainHandler().postDelayed(idleChecker, 20000);
                }
                // Read inside the lock, so the returned queue is the one this call created or
                // found even if idleChecker clears the field right afterwards.
                queue = trackingQueue;
            }
        }

        return queue;
    }

    /**
     * Builds the tracking queue with a default-size disk cache. The user agent string is used only
     * on the pre-API-9 HttpClientStack path. Example: package a.b at versionCode 12 gives
     * "a.b/12", and it stays "volley/0" if the package lookup fails.
     */
    private static TrackingRequestQueue createTrackingQueue(Context context)
    {
        File cacheDir = new File(context.getCacheDir(), "volley");

        String whoami = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            whoami = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            /* Do nothing */
        }

        HttpStack stack = null;
        // API 9 and later use HttpURLConnection through HurlStack; older releases use
        // AndroidHttpClient.
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new HurlStack();
        }
        else {
            stack = new HttpClientStack(AndroidHttpClient.newInstance(whoami));
        }

        BasicNetwork network = new BasicNetwork(stack);

        TrackingRequestQueue queue = new TrackingRequestQueue(new DiskBasedCache(cacheDir), network);
        // Started before it is returned, so callers can add requests at once; start also stamps
        // lastActivityTime.
        queue.start();
        return queue;
    }

    /**
     * A non-null stack is used as given. A maxDiskCacheBytes of -1 or below keeps DiskBasedCache's
     * default limit, and any other value caps the cache at that many bytes.
     */
    private static RequestQueue createRequestQueue(Context context, HttpStack stack, int maxDiskCacheBytes)
    {
        File cacheDir = new File(context.getCacheDir(), "volley");

        String whoami = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            whoami = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            /* Do nothing */
        }

        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HurlStack();
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(whoami));
            }
        }

        BasicNetwork network = new BasicNetwork(stack);

        RequestQueue queue;
        if (maxDiskCacheBytes <= -1) {
            queue = new NormalRequestQueue(new DiskBasedCache(cacheDir), network);
        } else {
            queue = new NormalRequestQueue(new DiskBasedCache(cacheDir, maxDiskCacheBytes), network);
        }

        queue.start();
        return queue;
    }

    private static void checkInit(boolean isInit, String message)
    {
        if (!isInit) { throw new AssertionError(message); }
    }

    public static Context getContext()
    {
        return ModuleManager.getInstance().getContext();
    }

    /**
     * Tracks in-flight requests in pendingRequests, keyed by the hex string of each request's
     * hashCode, and records the time it last started or finished a request; isIdle and isExpired
     * read both.
     */
    private static class TrackingRequestQueue extends RequestQueue {
        private HashSet<String> pendingRequests = new HashSet<>();
        private long lastActivityTime = 0;

        public TrackingRequestQueue(Cache cache, Network network) {
            super(cache, network);

            // Each finish refreshes the activity time and removes the key that add stored for that
            // request.
            addRequestFinishedListener(new RequestFinishedListener() {
                @Override
                public void onRequestFinished(Request request) {
                    lastActivityTime = System.currentTimeMillis();
                    synchronized (pendingRequests) {
                        pendingRequests.remove(Integer.toHexString(request.hashCode()));
                    }
                }
            });
        }

        @Override
        public void start() {
            super.start();
            // Gives idleness a starting point when no request has finished yet.
            lastActivityTime = System.currentTimeMillis();
        }

        @Override
        public <T> Request<T> add(Request<T> request) {
            synchronized (pendingRequests) {
                // Recorded before Volley gets the request, so it already counts as pending even if
                // it finishes at once.
                pendingRequests.add(Integer.toHexString(request.hashCode()));
            }
            return super.add(request);
        }

        public boolean isIdle() {
            synchronized (pendingRequests) {
                return pendingRequests.size() > 0 ? false : true;
            }
        }

        /**
         * Expired needs both no pending request and more than 20000 ms since the last start or
         * finish. Math.abs counts the gap by its size if the wall clock steps backwards. Example:
         * a last finish at t=1000 checked at t=21500 gives 20500 > 20000, so the queue is expired.
         */
        public boolean isExpired() {
            synchronized (pendingRequests) {
                if (pendingRequests.size() > 0) return false;
            }

            // 如果20秒（20000ms）没活动，则过期了。
            return Math.abs(System.currentTimeMillis() - lastActivityTime) > 20000 ? true : false;
        }
    }

    /**
     * The long-lived general queue. It throws RuntimeException for DownloadRequest and
     * EntityRequest, which can be added to the queue from getTrackingQueue instead.
     */
    private static class NormalRequestQueue extends RequestQueue {
        public NormalRequestQueue(Cache cache, Network network) {
            super(cache, network);
        }

        @Override
        public <T> Request<T> add(Request<T> request) {
            if (request instanceof DownloadRequest || request instanceof EntityRequest) {
                throw new RuntimeException("Heavy traffic task can't be add, you must use a HeavyTrafficQueue");
            } else {
                return super.add(request);
            }
        }
    }
}
