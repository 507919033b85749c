/*
 * Wraps one Baidu LocationClient as an observable subject with type code 1. startLocating starts
 * the client or asks for a new fix. The registered listener stores each fix as lastLocation and
 * pushes it to observers. When the fix has an address, the listener may also report a foreign
 * country to the server and start TaskService with a CacheClearTask. getCountry and getCity read
 * from the last fix. reverseGeocode runs a one-off GeoCoder lookup and hands the result to a
 * caller callback. ObserverRegistry starts locating when a type 1 observer registers and stops it
 * when the last one leaves.
 */
package com.selravo.wjz.observer;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.CacheClearTask;
import com.selravo.wjz.utils.StringUtil;

public class LocationHelper extends ObserverSubject {
    private final String tag = "BaiduLocHelper";
    /**
     * It is volatile so that the double-checked locking in getInstance publishes a fully built
     * helper to other threads.
     */
    private static volatile LocationHelper instance;
    private LocationClient locationClient = null;

    private LocationHelper(Context context) {
        // It keeps the application context, so a short-lived Context passed on the first call is
        // not retained.
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.setLocOption(createLocationOption());
        // locationListener is a field initializer, and Java runs those before the constructor
        // body, so it is already non-null here.
        locationClient.registerLocationListener(locationListener);
    }

    /**
     * Only the first call's Context is used. Later calls return the existing helper whatever
     * Context they pass.
     */
    public static final LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * If no helper exists yet, it builds one from MyApplication's app context. The instance field
     * can then be returned directly.
     */
    public static final LocationHelper getDefaultInstance() {
        if (instance == null) {
            getInstance(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * It starts as an empty BDLocation rather than null, so getCountry and getCity can be called
     * before the first fix arrives.
     */
    private BDLocation lastLocation = new BDLocation();

    public final BDLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * A stopped client is started. A client that is already running is asked for a fresh fix
     * instead, so calling this again while running still produces a new callback request.
     */
    public final void startLocating() {
        if (locationClient != null) {
            if (!locationClient.isStarted()) {
                locationClient.start();
            } else {
                locationClient.requestLocation();
            }
        }
        AppLog.log(tag, "start");
    }

    public final void stopLocating() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // setChanged has to come before notifyObservers, because notifyObservers returns
            // without calling anyone unless the changed flag is set, and it clears the flag each
            // time.
            lastLocation = location;
            setChanged();
            notifyObservers(lastLocation);

            String address = location.getAddrStr();
            if (StringUtil.isNotEmpty(address)) {
                // The country is pushed only when it is non-empty and is neither "中国" nor "china"
                // in any letter case. For example, "Japan" is sent, but "China" and "CHINA" are
                // not.
                if (StringUtil.isNotEmpty(location.getCountry()) && !"中国".equals(location.getCountry())) {
                    if (!"china".equalsIgnoreCase(location.getCountry())) {
                        ApiRequests.pushCountry(location.getCountry());
                    }
                }

                // TaskService is started for every fix that has an address, whatever its country.
                startTaskService();
            }

            AppLog.log(tag, "定位到的经度：" + location.getLongitude() + "纬度：" + location.getLatitude());
            AppLog.log(tag, "定位到的城市：" + location.getCity());
            AppLog.log(tag, "定位到的地址是：" + address);
            AppLog.log(tag, "定位时间是：" + location.getTime());
        }
    };

    public interface ReverseGeocodeCallback {
        void onReverseGeocoded(ReverseGeoCodeResult result);
    }

    /**
     * Each call creates its own GeoCoder and destroys it once the reverse result arrives. A null
     * callback is allowed: the result is dropped, but the GeoCoder is still destroyed.
     * Forward-geocode results are ignored.
     */
    public void reverseGeocode(LatLng latLng, ReverseGeocodeCallback callback) {
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(latLng);


        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (callback != null) {
                    callback.onReverseGeocoded(reverseGeoCodeResult);
                }
                geoCoder.destroy();
            }
        });
        geoCoder.reverseGeoCode(option);
    }

    /**
     * Both getters read whatever fix the listener stored last. Before any fix, they read the empty
     * initial BDLocation.
     */
    public String getCountry() {
        return lastLocation.getCountry();
    }

    public String getCity() {
        return lastLocation.getCity();
    }

    @Override
    public int getObservableType() {
        return 1;
    }

    /**
     * It uses the application context, so the service can be started from the listener without any
     * Activity. The task travels as the "task_type" extra.
     */
    private void startTaskService() {
        Intent intent = new Intent(MyApplication.getAppContext(), TaskService.class);
        intent.putExtra("task_type", new CacheClearTask());
        MyApplication.getAppContext().startService(intent);
    }

    private final LocationClientOption createLocationOption() {
        LocationClientOption locOptions = new LocationClientOption();
        // High-accuracy mode with bd09ll coordinates. The address is requested because the
        // listener's country check and TaskService start both depend on getAddrStr being
        // non-empty. GPS, POI lists and location descriptions are turned off.
        locOptions.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locOptions.setCoorType("bd09ll");
        locOptions.setScanSpan(0);
        locOptions.setIsNeedAddress(true);
        locOptions.setOpenGps(false);
        locOptions.setLocationNotify(false);
        locOptions.setIsNeedLocationDescribe(false);
        locOptions.setIsNeedLocationPoiList(false);
        locOptions.setIgnoreKillProcess(false);
        locOptions.SetIgnoreCacheException(false);
        locOptions.setEnableSimulateGps(false);
        return locOptions;
    }
}
