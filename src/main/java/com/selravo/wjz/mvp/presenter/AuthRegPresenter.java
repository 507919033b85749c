/*
 * Fills a registration request from the profile held in AuthModel (union id, open id, name,
 * avatar, sex) plus cached location data. loadLocation must run before buildRegRequest, because
 * the request copies lat, lng, city and countryCode from fields that otherwise stay at 0 or null.
 * buildRegRequest also keeps the model and the oauth type for the two getters.
 */
package com.selravo.wjz.mvp.presenter;

import com.baidu.location.BDLocation;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.StringUtil;

public class AuthRegPresenter extends BaseModel2 {

    private AuthModel authModel;

    private String oauthType;

    private double lat;
    private double lng;
    private String location;

    /**
     * Stays null when the exchange cache has no entry for the country, and is then sent as null in
     * the request.
     */
    private String countryCode;

    public ReqReg buildRegRequest(AuthModel authModel, String oauthType) {
        this.authModel = authModel;
        this.oauthType = oauthType;

        ReqReg req = AppUtils.buildRegRequest();
        req.setUnionid(authModel.getUnionId());
        req.setOpenid(authModel.getOpenId());
        req.setNick(authModel.getName());
        req.setHeadfile(authModel.getAvator());
        req.setSex(authModel.getSex());
        req.setLng(lng);
        req.setLat(lat);
        req.setLocation(location);

        req.setCountry_code(countryCode);
        req.setOauth(oauthType);

        return req;
    }

    public String getOauthType() {
        return oauthType;
    }

    public AuthModel getAuthModel() {
        return authModel;
    }


    /**
     * Reads the last fix from the shared LocationHelper and caches the coordinates, the city and a
     * country code for buildRegRequest.
     */
    public void loadLocation() {
        BDLocation bdLocation = LocationHelper.getDefaultInstance().getLastLocation();
        lat = bdLocation.getLatitude();
        lng = bdLocation.getLongitude();

        // Double.MIN_VALUE 视为无效坐标
        lat = lat == Double.MIN_VALUE ? 0 : lat;
        lng = lng == Double.MIN_VALUE ? 0 : lng;

        location = LocationHelper.getDefaultInstance().getCity();
        //初始化常用汇率对应国家
        String loc_country = LocationHelper.getDefaultInstance().getCountry();
        if (StringUtil.isEmpty(loc_country)) {
            // Without a reported country the lookup falls back to this name; a miss in
            // CountryExchangeCache leaves countryCode unchanged.
            loc_country = "中国";
        }
        CountryExchangeDb countryExchangeDb = CountryExchangeCache.getInstance().getByName(loc_country);
        if (countryExchangeDb != null) {
            countryCode = countryExchangeDb.getCountry_code();
        }
    }
}
