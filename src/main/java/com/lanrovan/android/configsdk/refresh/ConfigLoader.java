/*
 * Keeps one named config current by posting the SDK description to config.url and caching each
 * response on disk. start picks a trigger from config.mode. In FOREGROUND mode a lifecycle
 * listener calls refreshIfStale, which fetches only when config.timeout minutes have passed since
 * lastFetchTime; otherwise scheduleFetch polls on a fixed interval. Both triggers run fetchRemote:
 * SdkInfoClient.fetchInfo, then RemoteRequester, then saveAndFetch. Both hand the response to
 * config.callback. subscription holds the running work, which stop and setConfig cancel, and
 * cachedData mirrors the newest cache file.
 */
package com.lanrovan.android.configsdk.refresh;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrovan.android.configsdk.ConfigManager;
import com.lanrovan.android.configsdk.ForegroundListener;
import com.lanrovan.android.configsdk.ConfigRequest;
import com.lanrovan.android.configsdk.loader.SdkInfoClient;
import com.lanrovan.android.configsdk.vo.CacheData;
import com.lanrovan.android.configsdk.vo.SDKInfoManage;
import com.lanrovan.android.trinityconfig.remote.RemoteRequester;
import com.lanrovan.android.trinityconfig.storage.ConfigFiles;
import com.lanrovan.lib.common.util.FileUtils;
import com.lanrovan.lib.common.util.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ConfigLoader {

    /**
     * Holds mode, timeout (minutes), url, name and callback; replace it only through setConfig so
     * running triggers are stopped first.
     */
    ConfigRequest config;
    Subscription subscription;
    RemoteRequester fetcher = new RemoteRequester();
    ForegroundListener foregroundListener;
    /**
     * Epoch millis of the last fetch outcome, success or error; 0 means the next foreground check
     * fetches.
     */
    long lastFetchTime;
    /**
     * Filled lazily by readCache and overwritten by every save, so the next save compares against
     * the newest version.
     */
    CacheData cachedData;

    public ConfigLoader(ConfigRequest config) {
        this.config = config;
    }

    /**
     * Stops the listener and any subscription but does not restart them; call start again
     * afterwards.
     */
    public void setConfig(ConfigRequest config) {
        stop();
        this.config = config;
    }

    public void start() {

        // FOREGROUND registers a listener on the application context; any other mode starts
        // interval polling.
        if (config.mode == ConfigRequest.RefreshMode.FOREGROUND) {
            foregroundListener = new ForegroundListener(new rx.functions.Action0() {
                @Override
                public void call() {
                    refreshIfStale();
                }
            });

            Application application = (Application) ConfigManager.getContext().getApplicationContext();
            application.registerActivityLifecycleCallbacks(foregroundListener);
        } else {
            scheduleFetch();
        }
    }

    /**
     * Resetting lastFetchTime to 0 makes the first foreground event after a restart fetch at once.
     * cachedData is kept.
     */
    public void stop() {
        lastFetchTime = 0;

        if (foregroundListener != null) {
            Application application = (Application) ConfigManager.getContext().getApplicationContext();
            application.unregisterActivityLifecycleCallbacks(foregroundListener);
            foregroundListener = null;
        }

        cancelSubscription();
    }

    /**
     * Unsubscribes and clears the reference, so scheduleFetch's null check treats the slot as
     * free.
     */
    private void cancelSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (subscription != null) {
            subscription = null;
        }
    }

    // 如果超过间隔，则拉取数据
    private void refreshIfStale() {
        // timeout is in minutes; for example, 30 gives 1,800,000 ms. With lastFetchTime at 0, the
        // elapsed time equals the current epoch time, so the check passes.
        if (System.currentTimeMillis() - lastFetchTime > config.timeout * 60000L) {

            // Drops a fetch still in flight so that only one runs.
            cancelSubscription();

            subscription = fetchRemote().subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    subscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    // A failure also stamps the time, so the next foreground retry waits a full
                    // timeout.
                    lastFetchTime = System.currentTimeMillis();
                }

                @Override
                public void onNext(String newJson) {
                    onFetched(newJson);
                }

                public void onFetched(String newJson) {
                    lastFetchTime = System.currentTimeMillis();
                    // Called on an io thread, because the save step is observed on io; a callback
                    // that touches views must switch threads itself.
                    if (config.callback != null) {
                        config.callback.call(newJson);
                    }
                }
            });
        }
    }

    /**
     * One directory per config.name, given by ConfigManager.getSdkFile.
     */
    File cacheDir() {
        return ConfigManager.getSdkFile(config.name);
    }

    /**
     * Loads the newest file once. Version and hash key come from its file name, and the data and
     * mtime from the file itself. Returns null when the directory has no file, and later calls
     * return the memory copy without touching disk.
     */
    public CacheData readCache() throws NullPointerException {

        if (cachedData == null) {
            File latestFile = ConfigFiles.getLatestFile(cacheDir());
            if (latestFile != null) {
                byte[] bytes = FileUtils.readBytes(latestFile);
                cachedData = new CacheData(ConfigFiles.parseVersion(latestFile.getName()));
                cachedData.setHashKay(ConfigFiles.parseName(latestFile.getName()));
                cachedData.setData(new String(bytes));
                cachedData.setLastModified(latestFile.lastModified());
            }
        }

        return cachedData;
    }

    /**
     * Reads every file on each call with no caching, skipping files whose name parses to a
     * negative version.
     */
    public List<CacheData> readAllCaches() throws NullPointerException {

        List<File> fileList = ConfigFiles.listFiles(cacheDir());

        List<CacheData> caches = new ArrayList<>();
        for (File file : fileList) {

            int version = ConfigFiles.parseVersion(file.getName());
            if (version < 0) {
                continue;
            }

            CacheData data = new CacheData(version);
            data.setHashKay(ConfigFiles.parseName(file.getName()));
            data.setData(new String(FileUtils.readBytes(file)));
            data.setLastModified(file.lastModified());

            caches.add(data);
        }

        return caches;
    }

    /**
     * Runs readCache on io and may emit null.
     */
    private Observable<CacheData> readCacheObservable() {
        return Observable.create(new Observable.OnSubscribe<CacheData>() {
            @Override
            public void call(Subscriber<? super CacheData> subscriber) {
                subscriber.onNext(readCache());
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Version rule: no cache gives 0; the same hash as the cache keeps its id; a different hash
     * gives id + 1. For example, with cache id 3 and hash H, saving data that hashes to H writes
     * version 3 again, and any other data writes version 4. The file name comes from
     * CacheData.getFileName.
     */
    private Observable<String> saveAndFetch(final String jsonData) {
        return readCacheObservable().flatMap(new Func1<CacheData, Observable<String>>() {
            public Observable<String> saveIfChanged(final CacheData cacheData) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {

                        // A null response ends the chain with an error before anything is written.
                        if (jsonData == null) {
                            throw new RuntimeException(new Error("save data is null"));
                        }

                        File dir = cacheDir();
                        String newHash = HashUtils.hash(jsonData);

                        int newVersion = cacheData == null ? 0 : cacheData.getHashKay().equals(newHash) ? cacheData.id : cacheData.id + 1;
                        cachedData = new CacheData(newVersion);
                        cachedData.setHashKay(newHash);
                        cachedData.setData(jsonData);

                        FileUtils.writeBytes(jsonData.getBytes(), new File(dir, cachedData.getFileName()));
                        subscriber.onNext(jsonData);
                        subscriber.onCompleted();
                    }
                });
            }

            @Override
            public Observable<String> call(CacheData cacheData) {
                return saveIfChanged(cacheData);
            }
        });
    }

    /**
     * Chain: SDK info, then a request body from its Gson JSON, then a request tagged with
     * config.url, then the response is saved.
     */
    private Observable<String> fetchRemote() {
        // fetchInfo replays its cached result, so after the first load only the request and the
        // save run. A JSONException is rethrown as a RuntimeException and reaches the subscriber's
        // onError.
        return SdkInfoClient.getInstance()
                .fetchInfo()
                .flatMap(new Func1<SDKInfoManage, Observable<String>>() {
                    @Override
                    public Observable<String> call(SDKInfoManage manage) {
                        return buildRequest(manage);
                    }

                    public Observable<String> buildRequest(SDKInfoManage manage) {
                        try {
                            JSONObject body = new JSONObject((new Gson()).toJson(manage));
                            return fetcher.request(body, config.url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String json) {
                        return handleResponse(json);
                    }

                    public Observable<String> handleResponse(String json) {
                        return saveAndFetch(json);
                    }
                });
    }

    /**
     * Starts only when no subscription is active. The interval fires immediately and then every
     * config.timeout minutes. Each fetch error is logged and replaced by an empty observable, so
     * polling continues. flatMap lets fetches overlap if one outlasts the interval, and this path
     * does not update lastFetchTime.
     */
    private void scheduleFetch() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = Observable.interval(0L, config.timeout, TimeUnit.MINUTES)
                    .flatMap(new Func1<Long, Observable<String>>() {
                        @Override
                        public Observable<String> call(Long tick) {
                            return onTick(tick);
                        }

                        public Observable<String> onTick(Long tick) {
                            return fetchRemote().onErrorResumeNext(new Func1<Throwable, Observable<String>>() {
                                @Override
                                public Observable<String> call(Throwable e) {
                                    Log.e("Scheduler", "fetch failed", e);
                                    return Observable.empty();
                                }
                            });
                        }
                    })
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("Scheduler", "fetch failed", e);
                        }

                        @Override
                        public void onNext(String json) {
                            onFetched(json);
                        }

                        public void onFetched(String json) {
                            if (config.callback != null) {
                                config.callback.call(json);
                            }
                        }
                    });
        }
    }

}
