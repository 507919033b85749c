/*
 * Keeps, for each sheet id, the currency and exchange rate used when recording, and adjusts them
 * to the country the device is located in. The map is stored as JSON under currency_info in the
 * app_setting preferences. It is loaded once when the single instance is built and written back by
 * save(). The constructor, updateSheetCurrency and reload run applyLocationCurrencyPolicy, which
 * resolves the located region, looks it up in CountryExchangeCache and rewrites the currency and
 * rate of every sheet. setExchangeRate and the remove methods change memory only, so save() must
 * follow them for the change to persist.
 */
package com.selravo.wjz.utils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.LogUtil;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.ExchangeRateCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.mvp.PresenterController;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CurrencyTacticsUtil {
    private final String tag = "CurrencyTacticsUtil";
    private HashMap<Long, RecordCurrencyInfo> currencyInfoMap;

    /**
     * The location policy runs here only when saved JSON exists; with none, the map starts empty.
     */
    private CurrencyTacticsUtil() {
        currencyInfoMap = new HashMap<>();
        String json = getPrefs().get("currency_info", "");
        if (StringUtil.isNotEmpty(json)) {
            Type type = new TypeToken<HashMap<Long, RecordCurrencyInfo>>() {
            }.getType();
            Gson gson = new Gson();
            currencyInfoMap = gson.fromJson(json, type);

            applyLocationCurrencyPolicy(resolveLocatedRegion());
        }
    }

    /**
     * The holder class is initialized on the first call, so the instance and its preference load
     * are created lazily and only once; class initialization keeps this thread-safe.
     */
    public static CurrencyTacticsUtil getInstance() {
        return CurrencyTacticsUtil.InstanceHolder.instance;
    }

    /**
     * A new entry starts with the sheet currency and a rate of 1. In both branches the policy then
     * reruns over all sheets, not only this one, before the map is saved.
     */
    public void updateSheetCurrency(long sheetId, String sheetCurrency, int allowLocCurrency) {
        RecordCurrencyInfo info = getCurrencyInfo(sheetId);
        if (null == info) {
            info = createCurrencyInfo(sheetId, sheetCurrency, allowLocCurrency);
            currencyInfoMap.put(sheetId, info);
            applyLocationCurrencyPolicy(resolveLocatedRegion());
        } else {
            info.setSheet_currency(sheetCurrency);
            info.setAllow_loc_currency(allowLocCurrency);
            applyLocationCurrencyPolicy(resolveLocatedRegion());
        }
        save();
    }

    /**
     * Does nothing when no sheet is selected (id 0 or less). A missing sheet falls back to CNY,
     * and a missing template falls back to 0, which disables the location currency for that sheet.
     */
    public void refreshLocationCurrency() {
        long lastSelSheetId = PresenterController.getInstance().getCurrentSheetId();
        if (lastSelSheetId > 0) {
            UserSheetDb db = PresenterController.getInstance().getCurrentSheet();
            SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getSheetTemplete();
            int allow = sheetTempleteDb != null ? sheetTempleteDb.getAllow_location_currentcy() : 0;
            updateSheetCurrency(lastSelSheetId, db != null ? db.getCurrency() : "CNY", allow);
        }
    }

    /**
     * The country code comes from the currently located region, or is CN when CountryExchangeCache
     * has no entry for that region.
     */
    private RecordCurrencyInfo createCurrencyInfo(long sheetId, String sheetCurrency, int allowLocCurrency) {
        RecordCurrencyInfo info = new RecordCurrencyInfo();
        CountryExchangeDb countryExchangeDb = CountryExchangeCache.getInstance().getByName(resolveLocatedRegion());
        info.setCountry_code(countryExchangeDb == null ? "CN" : countryExchangeDb.getCountry_code());
        info.setSheetId(sheetId);
        info.setSheet_currency(sheetCurrency);
        info.setCurrency(sheetCurrency);
        info.setExchange(1D);
        info.setAllow_loc_currency(allowLocCurrency);
        return info;
    }

    public RecordCurrencyInfo getCurrencyInfo(long sheetId) {
        return currencyInfoMap.get(sheetId);
    }

    public void reload() {
        applyLocationCurrencyPolicy(resolveLocatedRegion());
        save();
    }

    /**
     * Returns -1 as a not-found marker when the sheet has no entry, the currency has no stored
     * rate, or the stored rate is 0.
     */
    public double getExchangeRate(long sheetId, String targetCurrency) {
        Double exchange = null;
        RecordCurrencyInfo info = getCurrencyInfo(sheetId);
        if (null != info) {
            exchange = info.getExchangeMap().get(targetCurrency);
        }
        if (exchange == null || exchange == 0D) {
            return -1D;
        }
        return exchange.doubleValue();
    }

    /**
     * Applies to the currently selected sheet. If that sheet has no entry yet,
     * refreshLocationCurrency creates one; if no sheet is selected, the rate is dropped. The map
     * is not saved here.
     */
    public void setExchangeRate(String targetCurrency, double exchangeRate) {
        long lastSheetId = PresenterController.getInstance().getCurrentSheetId();
        RecordCurrencyInfo info = getCurrencyInfo(lastSheetId);
        if (null == info) {
            CurrencyTacticsUtil.getInstance().refreshLocationCurrency();
            info = getCurrencyInfo(lastSheetId);
        }

        if (null != info) {
            info.getExchangeMap().put(targetCurrency, exchangeRate);
        }
    }

    public void removeExchangeRate(long sheetId, String targetCurrency) {
        RecordCurrencyInfo info = getCurrencyInfo(sheetId);
        if (null != info) {
            info.getExchangeMap().remove(targetCurrency);
        }
    }

    public void removeCurrencyInfo(long sheetId) {
        currencyInfoMap.remove(sheetId);
    }


    public void save() {
        Gson gson = new Gson();
        String json = gson.toJson(currencyInfoMap);
        getPrefs().put("currency_info", json);
    }

    /**
     * Unlike the remove methods, this also deletes the stored JSON at once.
     */
    public void clear() {
        currencyInfoMap.clear();
        getPrefs().remove("currency_info");
    }

    /**
     * An unknown region changes nothing. When the region's currency_offen is 0, sheets are updated
     * only if countByCurrency finds its currency at least once; any other value updates them
     * unconditionally.
     */
    private void applyLocationCurrencyPolicy(String foundCountryRegion) {
        LogUtil.d(tag, "开始执行定位货币策略！！！！！");
        CountryExchangeDb countryExchangeDb = CountryExchangeCache.getInstance().getByName(foundCountryRegion);
        if (null != countryExchangeDb) {
            final String currency = countryExchangeDb.getCurrency();
            final String country_code = countryExchangeDb.getCountry_code();
            if (countryExchangeDb.getCurrency_offen() == 0) {
                if (CountryExchangeCache.getInstance().countByCurrency(currency) > 0) {
                    applyPolicyToSheets(countryExchangeDb);
                }
            } else {
                applyPolicyToSheets(countryExchangeDb);
            }
            LogUtil.d(tag, "获取到的货币为：" + currency + "；国家代码为：" + country_code);
        }
    }

    /**
     * Sheets with allow_loc_currency set to 1 follow the location. If the located country code
     * equals the stored one, the stored currency is kept; otherwise the currency and country code
     * switch to the located ones. All other sheets are reset to their sheet currency with a rate
     * of 1.
     */
    private void applyPolicyToSheets(CountryExchangeDb countryExchangeDb) {

        Iterator<Map.Entry<Long, RecordCurrencyInfo>> iterator = currencyInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, RecordCurrencyInfo> next = iterator.next();
            RecordCurrencyInfo currencyInfo = next.getValue();
            if (currencyInfo.getAllow_loc_currency() == 1) {
                LogUtil.d(tag, currencyInfo.getSheetId() + " 为允许使用定位货币策略，重新复制国家、货币、汇率等信息");
                final String currencyBaseline = currencyInfo.getSheet_currency();
                String currency = countryExchangeDb.getCurrency();
                String market_code = countryExchangeDb.getCountry_code();
                if (market_code.equals(currencyInfo.getCountry_code())) {

                    LogUtil.d(tag, "定位国家和之前一致，继续使用：" + currencyInfo.getCurrency());
                    currency = currencyInfo.getCurrency();
                } else {

                    LogUtil.d(tag, "定位国家和之前不一致，货币改为：" + currency);
                    currencyInfo.setCurrency(currency);
                    currencyInfo.setCountry_code(countryExchangeDb.getCountry_code());
                }

                // Exchange is recomputed when the currency differs from the sheet currency, otherwise it is 1.
                if (!currencyBaseline.equals(currency)) {
                    // A rate the user entered for this currency takes precedence and is inverted,
                    // so a stored 7.0 gives 1/7, about 0.143. Without one, the ExchangeRateCache
                    // rate from the sheet currency to this currency is used as it is. A null rate,
                    // a rate of 0 or a missing record gives 1.
                    Double cacheExchange = currencyInfo.getExchangeMap().get(currency);
                    if (null == cacheExchange) {
                        ExchangeRateDb db = ExchangeRateCache.getInstance().getRate(currencyBaseline, currency);
                        if (db != null) {
                            currencyInfo.setExchange(db.getExchange() == null || db.getExchange() == 0 ? 1 : db.getExchange());
                        } else {
                            currencyInfo.setExchange(1D);
                        }
                    } else {
                        currencyInfo.setExchange(cacheExchange == 0 ? 1 : 1 / cacheExchange);
                    }
                } else {
                    currencyInfo.setExchange(1D);
                }
            } else {
                currencyInfo.setCurrency(currencyInfo.getSheet_currency());
                currencyInfo.setExchange(1D);
            }
        }
    }

    /**
     * Takes the country from LocationHelper, or 中国 when it is empty. Within 中国, a province name
     * containing Taiwan, Hong Kong or Macau replaces the country. When the province is empty, a
     * city name containing Hong Kong or Macau replaces it instead, so these places are looked up
     * as regions of their own.
     */
    private String resolveLocatedRegion() {
        BDLocation last = LocationHelper.getDefaultInstance().getLastLocation();
        String city = LocationHelper.getDefaultInstance().getCity();
        String foundCountryRegion = LocationHelper.getDefaultInstance().getCountry();
        if (StringUtil.isNotEmpty(foundCountryRegion)) {
            if (foundCountryRegion.equals("中国")) {
                if (StringUtil.isNotEmpty(last.getProvince())) {
                    if (last.getProvince().contains("台湾") || last.getProvince().contains("香港") || last.getProvince().contains("澳门")) {
                        foundCountryRegion = last.getProvince();
                    }
                } else {
                    if (StringUtil.isNotEmpty(city)) {
                        if (city.contains("香港") || city.contains("澳门")) {
                            foundCountryRegion = city;
                        }
                    }
                }
            }
        } else {
            foundCountryRegion = "中国";
        }
        LogUtil.d(tag, "定位到的区域为：" + foundCountryRegion);
        return foundCountryRegion;
    }

    /**
     * Builds a new helper on the app_setting preferences on every call.
     */
    private PreferenceHelper getPrefs() {
        return new PreferenceHelper(MyApplication.getAppContext(), "app_setting");
    }

    private static class InstanceHolder {
        public static CurrencyTacticsUtil instance = new CurrencyTacticsUtil();
    }
}
