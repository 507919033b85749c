/*
 * Keeps one ConfigLoader per request name in a static map: register creates or reconfigures the
 * loader and starts it, and the cache getters read through it by name. fetchCurrentSdk resolves an
 * SDK name against an asynchronously fetched list and stores the match for getCurrentSdk.
 * getWaxInfos lazily parses a bundled JSON asset once. buildCacheKey combines the SDK name, market
 * code and that asset's task ID into a path, which getSdkFile turns into a directory.
 */
package com.lanrovan.android.configsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.configsdk.loader.SdkInfoClient;
import com.lanrovan.android.configsdk.refresh.ConfigLoader;
import com.lanrovan.android.configsdk.vo.CacheData;
import com.lanrovan.android.configsdk.vo.CurrentSDKInfo;
import com.lanrovan.android.configsdk.vo.SDKInfoManage;
import com.lanrovan.android.configsdk.vo.SdkInfo;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.trinityconfig.storage.ConfigFiles;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

@Public(sdkName = "ConfigSDK")
public class ConfigManager {
    /**
     * Keyed by ConfigRequest.name, so a second register call with the same name reuses the
     * existing loader instead of adding another.
     */
    static Map<String, ConfigLoader> loaders = new HashMap<>();

    /**
     * Stays null until a fetch finds a match, and is set back to null for an empty name or when no
     * entry matches.
     */
    private static CurrentSDKInfo currentSdk = null;
    /**
     * Volatile so that the unlocked first check in getWaxInfos sees a fully built object published
     * by another thread.
     */
    protected static volatile WaxInfos waxInfos = null;


    /**
     * Whether the loader is new or reused, start is called on every register call.
     */
    public static void register(ConfigRequest linePoint) {
        ConfigLoader loader = loaders.get(linePoint.name);
        if (loader == null) {
            loader = new ConfigLoader(linePoint);
            loaders.put(linePoint.name, loader);
        } else {
            loader.setConfig(linePoint);
        }
        loader.start();
    }

    /**
     * Returns null both when no loader is registered for the name and when readCache throws, so a
     * caller cannot tell the two cases apart.
     */
    public static CacheData getCacheData(String name) {
        ConfigLoader loader = loaders.get(name);
        CacheData data = null;
        if (loader == null) {
            return null;
        } else {
            try {
                data = loader.readCache();
            } catch (Exception e) {

            }
        }
        return data;
    }

    /**
     * Follows the same null rules as getCacheData: null for an unknown name or a failed read.
     */
    public static List<CacheData> getCacheDataList(String name) {
        ConfigLoader loader = loaders.get(name);
        List<CacheData> data = null;
        if (loader == null) {
            return null;
        } else {
            try {
                data = loader.readAllCaches();
            } catch (Exception e) {

            }
        }
        return data;
    }

    public static Context getContext() {
        return ModuleManager.getInstance().getContext();
    }


    /**
     * TextUtils.isEmpty also covers null, so a null or empty name clears the current SDK at once.
     * Any other name is resolved only when the fetch emits, so getCurrentSdk can still return the
     * old value right after this returns.
     */
    public static void fetchCurrentSdk(final String sdk) {
        if(TextUtils.isEmpty(sdk)){
            currentSdk = null;
        }else{
            SdkInfoClient.getInstance().fetchInfo()
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure currentSdk keeps whatever value it had before.
                            e.printStackTrace();

                        }

                        @Override
                        public void onNext(Object o) {
                            SDKInfoManage sdkInfoManage = (SDKInfoManage) o;
                            updateCurrentSdk(sdkInfoManage);

                        }

                        // Searches the wax list before the mod list, and the first name match
                        // wins. For example, if "pay" appears in both lists, the wax entry's
                        // version is stored. A null result leaves currentSdk unchanged.
                        public void updateCurrentSdk(SDKInfoManage sdkInfoManage) {
                            if (sdkInfoManage != null) {
                                for (WaxInfo wax : sdkInfoManage.waxList) {
                                    if (sdk.equals(wax.name)) {
                                        currentSdk = new CurrentSDKInfo(wax.name, wax.version);
                                        return;
                                    }
                                }

                                for (SdkInfo sdkInfo : sdkInfoManage.modList) {
                                    if (sdk.equals(sdkInfo.name)) {
                                        currentSdk = new CurrentSDKInfo(sdkInfo.name, sdkInfo.version);
                                        return;
                                    }
                                }

                                currentSdk = null;
                            }
                        }
                    });
        }


    }

    public static CurrentSDKInfo getCurrentSdk() {
        return currentSdk;
    }


    /**
     * The second null check inside the lock ensures only one thread parses the asset. If reading
     * or parsing throws, waxInfos stays null and the next call tries again.
     */
    public static WaxInfos getWaxInfos() {
        if (waxInfos == null) {
            synchronized (ConfigManager.class) {
                if (waxInfos == null) {
                    Application app = (Application) getContext().getApplicationContext();
                    try {
                        byte[] json = FileUtils.readStream(app.getResources().getAssets().open("wax-info.json"));
                        Gson gson = new Gson();
                        waxInfos = gson.fromJson(new String(json), WaxInfos.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return waxInfos;
    }

    public static synchronized File getSdkFile(String sdk) {
        String key = buildCacheKey(sdk);
        return ConfigFiles.getConfigDir((Application) getContext().getApplicationContext(), key);
    }

    /**
     * A missing asset or a null task ID both become "0". For example, sdk "ads" with market code
     * "m1" and no task ID gives "ads/m1/0".
     */
    public static String buildCacheKey(String sdk) {
        String bid = getWaxInfos() == null ? "0"
                : getWaxInfos().getCandleTaskID() == null ? "0"
                : getWaxInfos().getCandleTaskID();
        StringBuilder sdkFilePathBuilder = new StringBuilder(sdk).append("/").append(ModuleManager.getInstance().getMarketCode()).append("/").append(bid);

        return sdkFilePathBuilder.toString();
    }
}
