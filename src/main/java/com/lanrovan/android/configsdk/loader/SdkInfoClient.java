/*
 * Collects a description of the app's bundled components and device context, and emits it as one
 * SDKInfoManage. fetchInfo zips three single-item sources: wax entries read from the
 * "package.json" asset, SDK entries from an SdkInfoReader, and BaseParams built from device and
 * module state. It then drops every SDK entry whose name also appears among the wax entries. The
 * first combined result is stored in cachedInfo on the singleton, so later subscriptions replay it
 * without reading anything again. Errors from the zip go to the module exception handler.
 */
package com.lanrovan.android.configsdk.loader;

import android.app.Application;

import com.google.gson.Gson;
import com.lanrovan.android.configsdk.ConfigManager;
import com.lanrovan.android.configsdk.vo.BaseParams;
import com.lanrovan.android.configsdk.vo.SDKInfoManage;
import com.lanrovan.android.configsdk.vo.SdkInfo;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.console.ConsoleRegistry;
import com.lanrovan.android.console.node.ConsoleTextNode;
import com.lanrovan.lib.common.util.DeviceInfo;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.Payload;
import com.lanrovan.lib.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func3;
import rx.Observable;
import rx.Subscriber;

public class SdkInfoClient {

    /**
     * Created eagerly, so cachedInfo is one shared cache for every caller of getInstance.
     */
    private static SdkInfoClient instance = new SdkInfoClient();

    private SdkInfoClient() {
    }

    public static SdkInfoClient getInstance() {
        return instance;
    }

    /**
     * Null until the first zip result arrives; it is assigned nowhere else, so device params and
     * lists stay as captured on that first load.
     */
    SDKInfoManage cachedInfo;

    /**
     * Cold observable: the body runs on each subscription, and only reaches the loaders while
     * cachedInfo is null.
     */
    public Observable<SDKInfoManage> fetchInfo() {
        return Observable.create(new Observable.OnSubscribe<SDKInfoManage>() {
            @Override
            public void call(final Subscriber<? super SDKInfoManage> subscriber) {

                // On a cache hit the value is emitted and completed synchronously on the
                // subscribing thread.
                if (cachedInfo != null) {
                    subscriber.onNext(cachedInfo);
                    subscriber.onCompleted();
                    return;
                }

                // A new reader is made for each load; loadSdkList captures it for when its source
                // is subscribed.
                final SdkInfoReader reader = new SdkInfoReader();

                // Each source emits exactly one value and then completes, so zip calls the
                // combiner once. The sources run on their own schedulers: io for the wax list,
                // main thread for the SDK list and the params.
                Observable.zip(
                        loadWaxList(), loadSdkList(reader), buildParams(), new Func3<List<WaxInfo>, List<SdkInfo>, BaseParams, SDKInfoManage>() {
                            @Override
                            public SDKInfoManage call(List<WaxInfo> waxinfos, List<SdkInfo> sdkInfos, BaseParams baseParams) {
                                SDKInfoManage sdkInfoManage = new SDKInfoManage();
                                sdkInfoManage.waxList = waxinfos;

                                //去除WAX包列表中也包含的SDK信息，剩下为只包含SDK的信息
                                ArrayList<SdkInfo> modList = new ArrayList<>();
                                // Entries are matched by equals on name. For example, wax [a, b]
                                // and SDK [a, c] leave modList = [c]. The cost grows with the
                                // product of the two list sizes.
                                for (SdkInfo sdkInfo : sdkInfos) {
                                    boolean isSdkInWax = false;
                                    for (WaxInfo waxInfo : waxinfos) {
                                        if (waxInfo.name.equals(sdkInfo.name)) {
                                            isSdkInWax = true;
                                            break;
                                        }
                                    }
                                    if (!isSdkInWax) {
                                        modList.add(sdkInfo);
                                    }
                                }
                                sdkInfoManage.modList = modList;
                                sdkInfoManage.params = baseParams;
                                return sdkInfoManage;
                            }
                        }
                ).subscribe(new Subscriber<SDKInfoManage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from any of the three sources or from the combiner arrive here.
                        ModuleManager.getInstance().getExceptionHandler().handleException(e);
                    }

                    @Override
                    public void onNext(SDKInfoManage defaultSDKInfoManage) {
                        onManageLoaded(defaultSDKInfoManage);
                    }

                    // When the console is enabled, the whole result is also registered as a
                    // "Params" text node holding its Gson JSON, so MainActivity can show it.
                    public void onManageLoaded(SDKInfoManage infoManage) {
                        if (ConsoleRegistry.enabled) {
                            String content = new Gson().toJson(infoManage);
                            ConsoleTextNode node = new ConsoleTextNode("Params");
                            node.setText(content);
                            ConsoleRegistry.getInstance().register(node);
                        }
                        // The cache is set before onNext, so any code that resubscribes from
                        // inside onNext already gets the cached value.
                        cachedInfo = infoManage;
                        subscriber.onNext(cachedInfo);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Subscribed and observed on the main thread, and reads module and device state synchronously.
     */
    private Observable<BaseParams> buildParams() {
        return Observable.create(new Observable.OnSubscribe<BaseParams>() {
            @Override
            public void call(Subscriber<? super BaseParams> subscriber) {
                BaseParams baseParams = new BaseParams();

                Map<String, String> params = DeviceInfo.getBuildInfo();
                ModuleManager moduleManager = ModuleManager.getInstance();
                Payload payload = moduleManager.getPayload();

                baseParams.deviceID = moduleManager.getDeviceId();
                // A missing MANUFACTURER or MODEL key becomes "" rather than null.
                baseParams.manufacturer = params.get("MANUFACTURER") == null ? "" : params.get("MANUFACTURER");
                baseParams.model = params.get("MODEL") == null ? "" : params.get("MODEL");
                baseParams.mc = moduleManager.getChannel();
                baseParams.os = "android";
                // The API level as a decimal string, for example "28".
                baseParams.osVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);

                baseParams.token = payload.getToken();
                baseParams.uid = payload.getUid();

                // env comes from the trinityconfig ConfigManager. The task IDs below come from the
                // imported configsdk ConfigManager.
                baseParams.env = com.lanrovan.android.trinityconfig.ConfigManager.getInstance().getEnvironmentName();
                // When getWaxInfos returns null, both task IDs keep the defaults from BaseParams.
                if (ConfigManager.getWaxInfos() != null) {
                    baseParams.baseCandleTaskID = ConfigManager.getWaxInfos().getBaseCandleTaskID();
                    baseParams.candleTaskID = ConfigManager.getWaxInfos().getCandleTaskID();
                }

                subscriber.onNext(baseParams);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Runs on io. Any failure, such as a missing asset, malformed JSON or a missing key, is
     * printed, and the entries parsed so far are still emitted so zip gets its value. For example,
     * if the third entry lacks "version", the first two are emitted.
     */
    private Observable<List<WaxInfo>> loadWaxList() {
        return Observable.create(new Observable.OnSubscribe<List<WaxInfo>>() {
            @Override
            public void call(Subscriber<? super List<WaxInfo>> subscriber) {

                Application application = (Application) ConfigManager.getContext().getApplicationContext();

                List<WaxInfo> waxInfoList = new ArrayList<>();

                try {
                    // Reads the whole asset into memory and decodes it with the platform default
                    // charset.
                    byte[] packageList = FileUtils.readStream(application.getResources().getAssets().open("package.json"));

                    JSONObject packageObj = new JSONObject(new String(packageList));
                    JSONArray waxs = packageObj.getJSONArray("waxList");
                    for (int i = 0; i < waxs.length(); i++) {
                        JSONObject wax = waxs.getJSONObject(i);
                        String waxName = wax.getString("name");
                        String waxVersion = wax.getString("version");

                        WaxInfo waxInfo = new WaxInfo(waxName, waxVersion);

                        waxInfoList.add(waxInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                subscriber.onNext(waxInfoList);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * The reader is called on the main thread and the list is delivered on io. An exception from
     * the reader is printed, and an empty list is emitted in its place.
     */
    Observable<List<SdkInfo>> loadSdkList(final SdkInfoReader reader) {
        return Observable.create(new Observable.OnSubscribe<List<SdkInfo>>() {

            @Override
            public void call(Subscriber<? super List<SdkInfo>> subscriber) {

                List<SdkInfo> sdkInfos = new ArrayList<>();

                try {
                    sdkInfos.addAll(reader.getSdkInfos());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                subscriber.onNext(sdkInfos);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.schedulers.Schedulers.io());
    }
}
