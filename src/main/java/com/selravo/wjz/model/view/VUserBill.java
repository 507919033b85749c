/*
 * Editable, bindable model of a single bill: observables hold most attributes for data binding,
 * while cash and currency stay plain fields. The two assignment overloads fill it from a parsed
 * text bill or from a UserBill, building display strings for both the bill's own currency and the
 * sheet's currency. Each overload ends with transformTime, which splits the timestamp and fires
 * the time listener. setCash keeps cash in sheet currency and ammount in the bill's currency,
 * linked by exchange. convert2UserBillEntity copies a subset of the fields back out for storage.
 */
package com.selravo.wjz.model.view;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;
import android.text.TextUtils;

import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.UserPayChannelCache;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.model.api.BillLabel;
import com.selravo.wjz.model.api.HpText2BillData;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class VUserBill extends BaseModel2 {
    public final ObservableInt soundPathType = new ObservableInt();
    public final ObservableInt way = new ObservableInt();
    public final ObservableInt baoxiao_allow = new ObservableInt();
    public final ObservableInt syncstatus = new ObservableInt();
    public final ObservableInt status = new ObservableInt();
    public final ObservableShort direction = new ObservableShort();
    public final ObservableShort baoxiao_had = new ObservableShort();
    public final ObservableLong id = new ObservableLong();
    public final ObservableLong uid = new ObservableLong();
    public final ObservableLong updated = new ObservableLong();
    public final ObservableLong catelog1 = new ObservableLong();
    public final ObservableLong day_time = new ObservableLong();

    public final ObservableLong detail_time = new ObservableLong();

    public final ObservableLong cash_timestamp = new ObservableLong();
    public final ObservableLong user_sheet_id = new ObservableLong();
    public final ObservableLong user_sheet_child_id = new ObservableLong();
    public final ObservableLong user_member_id = new ObservableLong();
    public final ObservableLong user_pay_channel_id = new ObservableLong();
    public final ObservableLong cid = new ObservableLong();
    public final ObservableLong created = new ObservableLong();
    public final ObservableDouble lat = new ObservableDouble();
    public final ObservableDouble lng = new ObservableDouble();
    /**
     * Amount in the bill's own currency; it is boxed, so it can be null, and
     * convert2UserBillEntity treats null as 0.
     */
    public final ObservableField<Double> ammount = new ObservableField<>();
    /**
     * setCash divides by this rate (cash = ammount / exchange); it defaults to 1.0.
     */
    public final ObservableField<Double> exchange = new ObservableField<>();

    public final ObservableBoolean isIncome = new ObservableBoolean();
    public final ObservableBoolean isEdit = new ObservableBoolean();
    public final ObservableBoolean isPoiVisible = new ObservableBoolean();
    public final ObservableBoolean isAddressVisible = new ObservableBoolean();
    public final ObservableBoolean isDelPoiVisible = new ObservableBoolean();
    /**
     * Set true by both assignment overloads when the bill's currency differs from the sheet's
     * currency.
     */
    public final ObservableBoolean isDomesticShow = new ObservableBoolean();

    public final ObservableField<String> user_member = new ObservableField<>();
    /**
     * Symbol of the sheet's currency, read once in the initializer from the current
     * PresenterController currency.
     */
    public final ObservableField<String> sheetCurrencySymbol = new ObservableField<>();
    /**
     * Formatted amount in sheet currency, whereas currencyCash holds the amount in the bill's
     * currency.
     */
    public final ObservableField<String> sheetCurrencyCash = new ObservableField<>();
    public final ObservableField<String> picfile = new ObservableField<>();
    public final ObservableField<String> remark = new ObservableField<>();
    public final ObservableField<String> tips = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<String> soundPath = new ObservableField<>();

    public final ObservableField<String> poi = new ObservableField<>();
    public final ObservableField<String> currencyCash = new ObservableField<>();
    public final ObservableField<String> address = new ObservableField<>();
    public final ObservableField<String> labels = new ObservableField<>();

    public final ObservableField<String> keywords = new ObservableField<>();
    public final ObservableField<String> keywords_label = new ObservableField<>();
    public final ObservableField<String> multi_id = new ObservableField<>();
    public final ObservableField<String> currencySymbol = new ObservableField<>();
    public final ObservableField<String> catelogName = new ObservableField<>();
    public final ObservableField<String> user_pay_channel_name = new ObservableField<>();
    public final ObservableField<String> city = new ObservableField<>();

    public static final String TAG = VUserBill.class.getSimpleName();
    private boolean isSubtotal = false;
    /**
     * Amount in sheet currency; it is a plain field, so writing it directly does not notify bound
     * views.
     */
    protected double cash;
    /**
     * Bill currency code; isSheetCurrency treats an empty code as the sheet currency.
     */
    protected String currency;

    private boolean isAlertFieldContent;

    /**
     * Splits picfile on commas, so "a.jpg,b.jpg" gives two paths. It returns null, not an empty
     * list, when picfile is null or empty. The list from Arrays.asList cannot grow or shrink.
     */
    public List<String> getFilePathList() {
        String path = picfile.get();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return Arrays.asList(path.split(","));
    }


    public interface TimeChangeListener {
        void onTimeChanged(long timeStamp);
    }

    private TimeChangeListener mTimeChangeListener;


    public boolean isAlertFieldContent() {
        return isAlertFieldContent;
    }

    public void setAlertFieldContent(boolean alertFieldContent) {
        isAlertFieldContent = alertFieldContent;
    }

    {
        // The instance initializer runs for every constructor. Address and POI rows start visible,
        // and exchange and ammount start non-null so that setCash and convert2UserBillEntity can
        // unbox them. The sheet currency symbol is read from the current PresenterController
        // currency.
        isDelPoiVisible.set(true);
        isPoiVisible.set(true);
        isAddressVisible.set(true);
        exchange.set(1.0);
        ammount.set(0.0);
        sheetCurrencySymbol.set(CountryExchangeCache.getInstance().getCurrencySymbol(PresenterController.getInstance().getCurrency()));
        // Forwards any change to cash_timestamp, including the one at the end of transformTime, to
        // the listener. ObservableLong notifies only when the value actually changes, and nothing
        // is forwarded while no listener is set.
        cash_timestamp.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (null != mTimeChangeListener) {
                    mTimeChangeListener.onTimeChanged(cash_timestamp.get());
                }
            }
        });
    }


    /**
     * 拆分为当天零点与当天内偏移
     */
    public void transformTime(long timestamp){
        // For example, a timestamp at 09:30 of a day gives day_time at that day's start and
        // detail_time 34,200,000 ms. cash_timestamp is set last, so the listener sees day_time and
        // detail_time already updated.
        long dayZero =  DateHelper.getDayStartMillis(timestamp);
        day_time.set(dayZero);
        detail_time.set(timestamp - dayZero);
        cash_timestamp.set(timestamp);
    }

    public void setCash(double cash) {
        // The branch depends on the bill's currency, so setCurrency and exchange must be set
        // first. In sheet currency, the value is stored as cash. Otherwise it is the bill-currency
        // amount: 100 with exchange 2 sets ammount to 100 and cash to 50, with currencyCash
        // formatted from 100 and sheetCurrencyCash from 50. With exchange 0, the division is
        // skipped, and cash and currencyCash keep their old values.
        if (isSheetCurrency(PresenterController.getInstance().getCurrency())) {
            this.cash = cash;
            currencyCash.set(MoneyUtils.formatMoney(cash));
        } else {
            ammount.set(cash);
            if (exchange.get() != 0) {
                this.cash = cash / exchange.get();
                currencyCash.set(MoneyUtils.formatMoney(ammount.get()));
            }
        }
        sheetCurrencyCash.set(MoneyUtils.formatMoney(this.cash));
    }

    /**
     * 账单货币是否为账本本币
     */
    public boolean isSheetCurrency (String sheetCurrency) {
        // True when the bill has no currency or has the same code as the sheet, so an unset
        // currency counts as sheet currency.
        return  !StringUtil.isNotEmpty(getCurrency()) || getCurrency().equals(sheetCurrency);
    }

    public double getCash() {
        return cash;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
        // An empty code leaves currencySymbol unchanged rather than clearing it.
        if(StringUtil.isNotEmpty(currency)) {
            String symbol = CountryExchangeCache.getInstance().getCurrencySymbol(currency);
            currencySymbol.set(symbol);
        }
    }

    public void setSubtotal(boolean subtotal) {
        isSubtotal = subtotal;
    }

    public boolean isSubtotal() {
        return isSubtotal;
    }

    public VUserBill assignment(HpText2BillData hpText2BillData) {

        this.baoxiao_allow.set(hpText2BillData.getBaoxiao_allow());
        this.catelog1.set(hpText2BillData.getCatelog1());
        this.content.set(hpText2BillData.getContent());
        // setCurrency runs before the isSheetCurrency check, so the branch uses this bill's
        // currency. cash and ammount are copied as given, without conversion, and exchange is
        // applied only after the display strings are built.
        setCurrency(hpText2BillData.getCurrency());
        this.cash = hpText2BillData.getCash();
        this.ammount.set(hpText2BillData.getAmmount());
        if (isSheetCurrency(PresenterController.getInstance().getCurrency())) {
            currencyCash.set(MoneyUtils.formatMoney(cash));
            sheetCurrencyCash.set(currencyCash.get());
        } else {
            currencyCash.set(MoneyUtils.formatMoney(ammount.get()));
            sheetCurrencyCash.set(MoneyUtils.formatMoney(cash));
            isDomesticShow.set(true);
        }
        this.user_sheet_id.set(hpText2BillData.getUser_sheet_id());
        if(hpText2BillData.getExchange() != null) {
            this.exchange.set(hpText2BillData.getExchange());
        }
        // The channel name comes from the cache; an unknown id leaves the previous name in place.
        UserPayChannelDb channelDb = UserPayChannelCache.getInstance().getById(hpText2BillData.getUser_pay_channel_id());
        if(channelDb != null) {
            this.user_pay_channel_name.set(channelDb.getName());
        }
        this.user_pay_channel_id.set(hpText2BillData.getUser_pay_channel_id());
        this.user_member_id.set(hpText2BillData.getUser_member_id());
        // Called last, so the time listener fires only after the other fields are filled.
        transformTime(hpText2BillData.getCash_time());

        return this;
    }

    /**
     * Unlike the other overload, this one also copies ids, status, location and labels. Nullable
     * wrapper values are written only when present, so the defaults stay otherwise.
     */
    public VUserBill assignment(UserBill userBill) {
        this.baoxiao_allow.set(userBill.getBaoxiao_allow());
        if(userBill.getBaoxiao_had() != null) {
            this.baoxiao_had.set(userBill.getBaoxiao_had().shortValue());
        }
        this.catelog1.set(userBill.getCatelog1());
        this.keywords.set(userBill.getKeywords());
        setCurrency(userBill.getCurrency());
        this.cash = userBill.getCash();
        this.ammount.set(userBill.getAmmount());
        // This check runs with the currency exactly as stored on the bill, before the fallback
        // below, so an empty currency counts as sheet currency here.
        if (isSheetCurrency(PresenterController.getInstance().getCurrency())) {
            currencyCash.set(MoneyUtils.formatMoney(cash));
            sheetCurrencyCash.set(currencyCash.get());
        } else {
            currencyCash.set(MoneyUtils.formatMoney(ammount.get()));
            sheetCurrencyCash.set(MoneyUtils.formatMoney(cash));
            isDomesticShow.set(true);
        }
        this.way.set(userBill.getWay());
        this.id.set(userBill.getId());
        this.picfile.set(userBill.getPic());
        remark.set(userBill.getRemark());
        content.set(userBill.getContent());
        this.direction.set(userBill.getDirection().shortValue());
        this.soundPath.set(userBill.getSound());
        this.poi.set(userBill.getPoi());
        this.address.set(userBill.getAddress());
        this.user_pay_channel_name.set(userBill.getUser_pay_channel_name());
        this.user_sheet_id.set(userBill.getUser_sheet_id());
        if(userBill.getMember_id() != null) {
            user_member_id.set(userBill.getMember_id());
        }
        if(userBill.getPay_channel_id() != null) {
            user_pay_channel_id.set(userBill.getPay_channel_id());
        }
        this.cid.set(userBill.getCid());
        if(userBill.getUid() != null) {
            this.uid.set(userBill.getUid());
        }
        if(userBill.getCreated() != null) {
            this.created.set(userBill.getCreated());
        }
        this.syncstatus.set(userBill.getSyncstatus());
        this.status.set(userBill.getStatus());
        this.city.set(userBill.getCity());
        this.user_sheet_child_id.set(userBill.getUser_sheet_child_id());

        if (StringUtil.isEmpty(userBill.getAddress())) {
            isAddressVisible.set(false);
        }
        // Fills an empty bill currency with the sheet currency, so currencySymbol and
        // convert2UserBillEntity get a code.
        if(StringUtil.isEmpty(userBill.getCurrency())) {
            setCurrency(PresenterController.getInstance().getCurrency());
        } else {
            setCurrency(userBill.getCurrency());
        }
        if(userBill.getExchange() != null) {
            exchange.set(userBill.getExchange());
        }

        List<BillLabel> labelList = userBill.getBill_label_list();
        // Joins the non-empty labels with commas and drops the trailing comma, so "food", "",
        // "taxi" give "food,taxi". A list of only empty labels yields an empty string; a null or
        // empty list leaves labels unchanged.
        if(labelList != null && labelList.size() > 0) {
            StringBuilder labelBuffer = new StringBuilder();
            for(int i = 0; i < labelList.size(); i++) {
                if(StringUtil.isNotEmpty(labelList.get(i).getLabel())) {
                    labelBuffer.append(labelList.get(i).getLabel());
                    labelBuffer.append(",");
                }
            }
            if (StringUtil.isNotEmpty(labelBuffer.toString())) {
                labelBuffer.deleteCharAt(labelBuffer.length() - 1);
            }
            this.labels.set(labelBuffer.toString());
        }
        if(userBill.getLat() != null) {
            lat.set(userBill.getLat());
        }
        if(userBill.getLng() != null) {
            lng.set(userBill.getLng());
        }
        transformTime(userBill.getCash_time());
        return this;
    }

    /**
     * Copies only the fields listed here: cash is the sheet-currency value and amount is the
     * bill-currency value, which is 0 when ammount is null.
     */
    public UserBillEntity convert2UserBillEntity() {
        UserBillEntity billEntity = new UserBillEntity();
        billEntity.setUid(this.uid.get());
        billEntity.setRemark(remark.get());
        billEntity.setContent(content.get());
        billEntity.setBaoxiao_had(baoxiao_had.get());
        billEntity.setBaoxiao_allow(baoxiao_allow.get());
        billEntity.setPic(picfile.get());
        billEntity.setCash_time(cash_timestamp.get());
        billEntity.setCash(cash);
        billEntity.setAmount(ammount.get() == null? 0 : ammount.get());
        billEntity.setCurrency(currency);
        billEntity.setId(id.get());
        return billEntity;
    }


    /**
     * Only one listener is kept: a new one replaces the old, and null stops forwarding.
     */
    public void setOnTimeChangeListener(TimeChangeListener listener) {
        this.mTimeChangeListener = listener;
    }

}
