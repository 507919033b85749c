package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceFeed;
import com.baidu.mapapi.search.core.PoiInfo;
import com.selravo.wjz.R;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.other.EventMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The place screen lists the places near the position that the location stand-in reports,
 * a keyword narrows them, and a tapped place goes back to the bill editor as event 19.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiActivityTest {
    /**
     * Collects every EventMessage posted while the test is registered, in the order they arrive.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    @After
    public void tearDown() {
        // Unregisters so this test instance stops receiving events once the test ends.
        EventBus.getDefault().unregister(this);
        LocationClient.feed(null);
        PlaceFeed.feed(new ArrayList<PoiInfo>());
    }

    @Test
    public void listsPlacesNearTheFedPositionFindsOneByKeywordAndReturnsIt() {
        BDLocation here = new BDLocation();
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setCity("上海市");
        here.setAddrStr("上海市黄浦区人民大道200号");
        LocationClient.feed(here);
        // The third place lies almost a degree of latitude south of the position and must be
        // missing from the list that follows.
        PlaceFeed.feed(Arrays.asList(place("华联超市", 31.2310, 121.4740), place("人民公园", 31.2320, 121.4710),
                place("杭州东站", 30.2906, 120.2130)));
        // The permissions are granted before the activity starts, so it locates at once instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        EventBus.getDefault().register(this);

        PoiActivity screen = Robolectric.buildActivity(PoiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.rlv_datalist);
        // The expected rows are a hide-address entry, the city, and then the two nearby places in
        // the order they were fed.
        assertEquals(Arrays.asList(screen.getString(R.string.address_is_not_visible), "上海市", "华联超市", "人民公园"),
                names(list));

        // A keyword narrows the list to the places near the position that hold it.
        SearchView search = (SearchView) screen.getNavigationBar().findMenuItem(R.id.action_poi_search).getActionView();
        // Passing false does not submit the query, so the list is narrowed by the text change
        // alone.
        search.setQuery("公园", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only one of the nearby names contains the keyword.
        assertEquals(Arrays.asList("人民公园"), names(list));

        // After the search, position 0 is the only match, and tapping it must close the screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(1, events.size());
        assertEquals(19, events.get(0).getType());
        MPoiInfo picked = events.get(0).getData();
        assertEquals("人民公园", picked.getPoiInfo().name);
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds a place whose address is its name plus a fixed suffix, at the given coordinates.
     */
    private static PoiInfo place(String name, double latitude, double longitude) {
        PoiInfo place = new PoiInfo();
        place.name = name;
        place.address = name + "路1号";
        place.location = new LatLng(latitude, longitude);
        return place;
    }

    private static List<String> names(RecyclerView list) {
        // A tall 4000-pixel layout binds every row, so findViewHolderForAdapterPosition finds a
        // holder for each position. A row outside the laid-out area would give null and throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name))
                    .getText().toString());
        }
        return names;
    }
}
