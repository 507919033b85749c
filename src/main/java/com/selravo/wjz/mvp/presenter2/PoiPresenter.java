/*
 * Drives the place-picker list. The model keeps a nearby list and a displayed list, and the
 * adapter binds the displayed one. The nearby list starts with an "address not visible" entry,
 * then the bill's current place or a location-derived entry, and grows with reverse-geocoded
 * places around the chosen center. Search text runs a nearby keyword search around that center,
 * and clearing it restores the nearby list. Fresh locations arrive through ObserverRegistry
 * channel 1 after permission request code 1. Tapping an item posts event 19 carrying it and closes
 * the screen.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.PoiActivity;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewHolderCallback;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.LocationSearchModel;
import com.selravo.wjz.mvp.view.LoadingOverlayView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class PoiPresenter extends BasePresenter<LoadingOverlayView, LocationSearchModel>
        implements ViewHolderCallback<MPoiInfo>, DataObserver {

    /**
     * The view is cast to PoiActivity, so constructing this with any other view type throws
     * ClassCastException.
     */
    private Context context;
    private PoiSearch poiSearch;
    private WrapperAdapter<MPoiInfo> adapter;

    public PoiPresenter(LoadingOverlayView view) {
        super(view);
        setModel(new LocationSearchModel());

        context = (PoiActivity) view;

        // Runs before onStart creates the adapter, so it only fills the model lists; onStart then
        // binds what is already there.
        initPoiList();

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(searchListener);
    }

    /**
     * Index 0 of the nearby list is always the dummy "not visible" entry. If the bill's place is
     * visible, it is appended, selected, and used as the search center. Otherwise the dummy is
     * selected and the center comes from the last known location when that has a city, or else
     * from a new location request.
     */
    private void initPoiList() {
        //加入不显示
        MPoiInfo dummyPoi = new MPoiInfo();
        PoiInfo dummy = new PoiInfo();
        dummy.name = context.getString(R.string.address_is_not_visible);
        dummyPoi.setPoiInfo(dummy);
        dummyPoi.setPoiVisible(false);
        getModel().getNearbyPoiList().add(dummyPoi);
        //读取记账的地址
        MPoiInfo billPoi = getSelectedPoiFromBill();
        if (billPoi != null && billPoi.isPoiVisible()) {
            //选中记帐的地址,并设置model中地址
            billPoi.setSelected(true);
            getModel().setLocation(billPoi.getPoiInfo().location);
            getModel().getNearbyPoiList().add(billPoi);
            //反查附近地址
            reverseGeocode(billPoi.getPoiInfo().location);
        } else {
            //选中不显示
            dummyPoi.setSelected(true);
            //读取历史位置信息
            BDLocation last = LocationHelper.getDefaultInstance().getLastLocation();
            if (last != null) {
                if (StringUtil.isNotEmpty(last.getCity())) {
                    LatLng lastLatlng = new LatLng(last.getLatitude(), last.getLongitude());
                    getModel().setLocation(lastLatlng);
                    reverseGeocode(lastLatlng);
                } else {
                    //申请获取位置
                    checkLocationPermission();
                }
            } else {
                //申请获取位置
                checkLocationPermission();
            }
        }
        // Copies the nearby entries present right now. Later geocode results reach the displayed
        // list only through addMPoiInfos in the geocode callback.
        getModel().getPoiList().addAll(getModel().getNearbyPoiList());
    }

    /**
     * Returns null when no BillDetailsActivity is on the stack or its presenter is null. That
     * presenter is assumed to be a BillEditPresenter.
     */
    private MPoiInfo getSelectedPoiFromBill() {
        MPoiInfo billPoi = null;
        Activity act = ActivityStack.getInstance().findActivityByName(BillDetailsActivity.class.getName());
        if (act != null) {
            BillEditPresenter presenter = (BillEditPresenter) ((BillDetailsActivity) act).getPresenter();
            if (presenter != null) {
                //交易详情页选
                billPoi = presenter.getPoiInfo();
            }
        }
        return billPoi;
    }

    /**
     * Builds an entry named after the city, holding the full address string and coordinates, and
     * marks it not visible.
     */
    private MPoiInfo createPoiFromLocation(BDLocation last) {
        MPoiInfo to = new MPoiInfo();
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.city = last.getCity();
        poiInfo.name = last.getCity();
        poiInfo.address = last.getAddrStr();
        poiInfo.location = new LatLng(last.getLatitude(), last.getLongitude());
        to.setPoiVisible(false);
        to.setPoiInfo(poiInfo);
        return to;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter wraps the model's displayed list directly, so later edits to that list show
        // after notifyDataSetChanged.
        adapter = new WrapperAdapter<>(getModel().getPoiList(), this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        RecyclerView poiList = (RecyclerView) getView().getView(R.id.rlv_datalist);
        poiList.setLayoutManager(mLayoutManager);
        poiList.setAdapter(adapter);
    }

    private void checkLocationPermission() {
        if (PermissionUtil.hasLocationPermissions(context)) {
            requestLocation();
        } else {
            // Request code 1 matches the only accepted case in onRequestPermissionsResult.
            PermissionUtil.requestLocationPermissions(context, 1);
        }
    }

    /**
     * 反向获取poi列表
     */
    private void reverseGeocode(LatLng cityPoi) {
        // The loading view shown here is hidden when the geocode callback arrives.
        getView().showLoading(false);
        LocationHelper.getDefaultInstance().reverseGeocode(cityPoi, new LocationHelper.ReverseGeocodeCallback() {
            @Override
            public void onReverseGeocoded(ReverseGeoCodeResult result) {
                getView().hideLoading(true);
                if (result.getPoiList() != null) {
                    getModel().clearPoiList();
                    //去掉原来model中有poiinfo
                    int size = getModel().getNearbyPoiList().size();
                    MPoiInfo old = getModel().getNearbyPoiList().get(size - 1);
                    for (PoiInfo poiInfo : result.getPoiList()) {
                        if (poiInfo.name.equals(old.getPoiInfo().name)) {
                            result.getPoiList().remove(poiInfo);
                            break;
                        }
                    }
                    getModel().addNearbyPoiInfos(result.getPoiList());
                    //没有搜索关键字时显示附近地址
                    if (StringUtil.isEmpty(getModel().getCity())) {
                        getModel().addMPoiInfos(getModel().getNearbyPoiList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    OnGetPoiSearchResultListener searchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Keyword results apply only while search text is present, so a result arriving after
            // the text was cleared leaves the nearby list on screen.
            if (StringUtil.isNotEmpty(getModel().getCity())) {
                getModel().clearPoiList();
                if (result.getAllPoi() != null) {
                    getModel().addPoiInfos(result.getAllPoi());
                } else {
                    //显示无数据提示
                    getView().setVisibility(R.id.tv_no_date_prompt, View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * The text is stored in the model's city field and doubles as the keyword and the highlight. A
     * search needs both non-empty text and a known center; for example, "coffee" searches a 5000 m
     * radius, first page, up to 50 results. Otherwise the nearby list is shown again.
     */
    public void onSearchText(String text) {
        getModel().setCity(text);
        AppLog.log(tag, "text = " + text);
        if (StringUtil.isNotEmpty(text) && getModel().getLocation() != null) {
            PoiNearbySearchOption nearbyOption = new PoiNearbySearchOption().location(getModel().getLocation()).keyword(text).pageNum(0).pageCapacity(50).radius(5000);
            poiSearch.searchNearby(nearbyOption);
        } else {
            getModel().clearPoiList();
            getModel().addMPoiInfos(getModel().getNearbyPoiList());
            adapter.notifyDataSetChanged();
        }
        // The no-data prompt is hidden on every call, and the search listener shows it again if a
        // search returns nothing.
        getView().setVisibility(R.id.tv_no_date_prompt, View.GONE);
    }

    private void requestLocation() {
        getView().showLoading(false);
        // Registers for channel 1; update delivers the location and unregisters.
        ObserverRegistry.register(this, 1);
    }

    @Override
    public void update(Object message, int what) {
        // With an address, a city entry is appended, becoming the last nearby entry that the
        // geocode step deduplicates against, and the location becomes the center. Without an
        // address, only the loading view is hidden. Either way the observer is removed, so each
        // request takes one fix.
        BDLocation last = (BDLocation) message;
        if (last.hasAddr()) {
            getModel().getNearbyPoiList().add(createPoiFromLocation(last));
            LatLng lastLatlng = new LatLng(last.getLatitude(), last.getLongitude());
            getModel().setLocation(lastLatlng);
            //查询附近
            reverseGeocode(lastLatlng);
        } else {
            getView().hideLoading(true);
        }
        ObserverRegistry.unregister(this, 1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        // Unregisters again in case no location update arrived before the screen was destroyed.
        ObserverRegistry.unregister(this, 1);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_poi_item, null);
        // The holder gets the displayed list and itemListener so a click resolves to its item.
        return new SimpleViewHolder(root, getModel().getPoiList(), this.itemListener);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<MPoiInfo> holder, int position) {
        MPoiInfo in = getModel().getPoiList().get(position);
        CharSequence title = in.getPoiInfo().name;
        TextView address = (TextView) holder.findView(R.id.tv_address);
        int color;
        // Visible places show a grey name, their address when present, and the first occurrence of
        // the search text highlighted. For example, with name "Central Coffee" and text "Coffee",
        // the span covers 8 to 14. Entries that are not visible, the dummy and location-derived
        // ones, hide the address and use the blue color.
        if (in.isPoiVisible()) {
            if (StringUtil.isNotEmpty(getModel().getCity())) {
                int index = in.getPoiInfo().name.indexOf(getModel().getCity());
                if (index != -1) {
                    //高亮关键字
                    BackgroundColorSpan style = new MyBackgroundColorSpan(android.graphics.Color.TRANSPARENT);
                    SpannableString ss = new SpannableString(in.getPoiInfo().name);
                    ss.setSpan(style, index, index + getModel().getCity().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title = ss;
                }
            }
            color = ContextCompat.getColor(context,R.color.color_666666);
            //显示地址
            if (StringUtil.isNotEmpty(in.getPoiInfo().address)) {
                address.setVisibility(View.VISIBLE);
                address.setText(in.getPoiInfo().address);
            } else {
                address.setVisibility(View.GONE);
            }
        } else {//不显示地址项
            address.setVisibility(View.GONE);
            if (in.isPoiVisible()) {
                color = ContextCompat.getColor(context,R.color.color_666666);
            } else {
                color = ContextCompat.getColor(context,R.color.color_41a1db);
            }
        }
        holder.findTextView(R.id.tv_name).setTextColor(color);
        holder.findTextView(R.id.tv_name).setText(title);
        //设置选中状态
        if (in.isSelected()) {
            holder.findView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.iv_select).setVisibility(View.GONE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only code 1 with its first result granted starts locating. Denial or any other
                // code shows the no-permission toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    ToastManager.getInstance().showCenter(context.getString(R.string.have_no_loaction_premission));
                }
                break;
            default:
                ToastManager.getInstance().showCenter(context.getString(R.string.have_no_loaction_premission));
                break;
        }
    }

    private OnItemClickListener<MPoiInfo> itemListener = new OnItemClickListener<MPoiInfo>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, MPoiInfo data, int pos) {
            return onPoiLongClick(parent, view, data, pos);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, MPoiInfo data, int pos) {
            onPoiClick(parent, view, data, pos);
        }

        public void onPoiClick(ViewGroup parent, View view, MPoiInfo data, int pos) {
            // Hands the chosen item to listeners as event 19, then closes the screen; selection
            // flags are not changed here.
            EventBus.getDefault().post(new EventMessage(19, data));
            getView().finishActivity();
        }

        public boolean onPoiLongClick(ViewGroup parent, View view, MPoiInfo data, int pos) {
            return false;
        }
    };

    /**
     * Marks the keyword by painting its text in the theme red with no underline, on top of the
     * transparent background.
     */
    private class MyBackgroundColorSpan extends BackgroundColorSpan {
        public MyBackgroundColorSpan(int color) {
            super(color);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(PoiPresenter.this.context, R.color.theme_red_color));
            ds.setUnderlineText(false);
        }
    }
}
