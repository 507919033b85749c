/*
 * Turns the Baidu location client's asynchronous callback into one blocking lookup that returns a
 * PlaceItem. The constructor configures the client and registers a LocationReceiver once. Each
 * locate call installs a fresh ResultWaiter in the shared volatile waiter field, starts the client
 * and polls that waiter. The receiver, called back by the client, stops it, fills in the result
 * and marks the current waiter done. locate therefore sets waiter before calling start, or the
 * callback could reach a stale or null waiter.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.soltabex.location.PlaceItem;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationFetcher {

    private PoiSearch poiSearch = null;
    private Context context;
    private LocationClient client;
    private volatile ResultWaiter waiter;

    public LocationFetcher(Context context) {
        this.context = context;
        client = new LocationClient(this.context);
        LocationClientOption option = new LocationClientOption();
        // Battery-saving positioning with GPS off, a 5000 ms scan span and addresses requested so
        // the city and street fields get filled.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
        option.setProdName("Lanrovan");
        option.setScanSpan(5000);
        option.setTimeOut(15);
        option.setOpenGps(false);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        LocationReceiver receiver = new LocationReceiver();
        client.registerLocationListener(receiver);
    }

    // Blocks until a location arrives or the timeout (in seconds) runs out
    public PlaceItem locate(int timeout) {
        PlaceItem item = null;
        try {
            // A zero or negative timeout falls back to 15 seconds.
            if (timeout <= 0) {
                timeout = 15;
            }
            waiter = new ResultWaiter(timeout);
            client.start();
            // Null when the wait timed out, when the callback had a null location, or when
            // anything above threw.
            item = waiter.await() ? (PlaceItem) waiter.getResult() : null;
        } catch (Throwable ignore) {
        }

        return item;
    }

    class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopped on the first fix so the 5000 ms scan span does not keep delivering callbacks
            // after the waiter is done.
            if (client != null && client.isStarted()) {
                client.stop();
            }
            if (location != null) {
                try {
                    PlaceItem item = new PlaceItem();
                    item.latitude = location.getLatitude();
                    item.longitude = location.getLongitude();
                    // Parts are skipped when empty or the literal string "null" and joined without
                    // separators in the order city, district, street, number, floor; city is also
                    // stored alone.
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(location.getCity()) && !"null".equals(location.getCity())) {
                        sb.append(location.getCity());
                        item.city = location.getCity();
                    }
                    if (!TextUtils.isEmpty(location.getDistrict()) && !"null".equals(location.getDistrict())) {
                        sb.append(location.getDistrict());
                    }
                    if (!TextUtils.isEmpty(location.getStreet()) && !"null".equals(location.getStreet())) {
                        sb.append(location.getStreet());
                    }
                    if (!TextUtils.isEmpty(location.getStreetNumber()) && !"null".equals(location.getStreetNumber())) {
                        sb.append(location.getStreetNumber());
                    }
                    if (!TextUtils.isEmpty(location.getFloor()) && !"null".equals(location.getFloor())) {
                        sb.append(location.getFloor());
                    }
                    item.address = sb.toString();
                    waiter.setResult(item);
                } catch (Throwable e) {
                    // Marks done before rethrowing so locate returns at once instead of polling
                    // until the timeout.
                    waiter.markDone();
                    throw e;
                }
            }
            waiter.markDone();
        }
    }

    private class ResultWaiter {
        private AtomicBoolean done = new AtomicBoolean(false);

        private long remainingMillis;

        private Object result;

        public ResultWaiter(long timeoutSeconds) {
            this.remainingMillis = timeoutSeconds * 1000L;
        }

        // Polls every 100 ms until done or the remaining time is used up
        public boolean await() {
            // The budget is reduced before each sleep, so timeout 1 gives 1000 ms, sleeps at 900
            // down to 100 and gives up after about 900 ms; an interrupt is printed and polling
            // continues.
            while (!isDone() && (remainingMillis -= 100) > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return isDone();
        }

        public void markDone() {
            done.set(true);
        }

        private boolean isDone() {
            return done.get();
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
