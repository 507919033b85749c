package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.api.HpPoi;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill being added, edited or shown: the bill's fields (from VUserBill) plus what the editor
 * screens choose for it (member, pay channel, place, pictures) and which rows they show.
 */
public class BillEditViewModel extends VUserBill {

    /** What a member is called in this sheet, e.g. in "select %s". */
    public final ObservableField<String> chooseMember = new ObservableField<>();
    public final ObservableBoolean isMemberVisible = new ObservableBoolean(true);
    public final ObservableBoolean isPayChannelVisible = new ObservableBoolean(true);
    public final ObservableBoolean isRemindVisible = new ObservableBoolean();
    public final ObservableBoolean isBaoxiaoVisible = new ObservableBoolean();

    /** The member picked for a long-press action (e.g. delete). */
    private MemberViewModel payChannel;
    /** The pay channel picked for a long-press action (e.g. delete). */
    private PayChannelViewModel linkedSheet;
    private MPoiInfo selectedPoi;
    private List<HpPoi> poiList;
    /** The reminder set for the bill, if any. */
    private UserAlertClass userAlertClass;

    /** Takes over every field of the given bill. */
    public BillEditViewModel copyFrom(VUserBill bill) {
        soundPathType.set(bill.soundPathType.get());
        way.set(bill.way.get());
        baoxiao_allow.set(bill.baoxiao_allow.get());
        syncstatus.set(bill.syncstatus.get());
        status.set(bill.status.get());
        direction.set(bill.direction.get());
        baoxiao_had.set(bill.baoxiao_had.get());
        id.set(bill.id.get());
        uid.set(bill.uid.get());
        updated.set(bill.updated.get());
        catelog1.set(bill.catelog1.get());
        user_sheet_id.set(bill.user_sheet_id.get());
        user_sheet_child_id.set(bill.user_sheet_child_id.get());
        user_member_id.set(bill.user_member_id.get());
        user_pay_channel_id.set(bill.user_pay_channel_id.get());
        cid.set(bill.cid.get());
        created.set(bill.created.get());
        lat.set(bill.lat.get());
        lng.set(bill.lng.get());
        ammount.set(bill.ammount.get());
        exchange.set(bill.exchange.get());
        isIncome.set(bill.isIncome.get());
        isEdit.set(bill.isEdit.get());
        isPoiVisible.set(bill.isPoiVisible.get());
        isAddressVisible.set(bill.isAddressVisible.get());
        isDelPoiVisible.set(bill.isDelPoiVisible.get());
        isDomesticShow.set(bill.isDomesticShow.get());
        user_member.set(bill.user_member.get());
        sheetCurrencySymbol.set(bill.sheetCurrencySymbol.get());
        sheetCurrencyCash.set(bill.sheetCurrencyCash.get());
        picfile.set(bill.picfile.get());
        remark.set(bill.remark.get());
        tips.set(bill.tips.get());
        content.set(bill.content.get());
        soundPath.set(bill.soundPath.get());
        poi.set(bill.poi.get());
        currencyCash.set(bill.currencyCash.get());
        address.set(bill.address.get());
        labels.set(bill.labels.get());
        keywords.set(bill.keywords.get());
        keywords_label.set(bill.keywords_label.get());
        multi_id.set(bill.multi_id.get());
        currencySymbol.set(bill.currencySymbol.get());
        catelogName.set(bill.catelogName.get());
        user_pay_channel_name.set(bill.user_pay_channel_name.get());
        city.set(bill.city.get());
        cash = bill.getCash();
        currency = bill.getCurrency();
        setSubtotal(bill.isSubtotal());
        setAlertFieldContent(bill.isAlertFieldContent());
        transformTime(bill.cash_timestamp.get());
        return this;
    }

    /** Sets what the screen shows from the sheet and the reimbursement state of the bill. */
    public void initFromBundle(Bundle bundle, Context context) {
        chooseMember.set(context.getString(R.string.bill_member));
        isBaoxiaoVisible.set(baoxiao_allow.get() == 1);
        isRemindVisible.set(getHomeShow() == 2);
    }

    public UserAlertClass getAlertClass() {
        return userAlertClass;
    }

    public void setAlertClass(UserAlertClass alert) {
        this.userAlertClass = alert;
    }

    /** 1 when the user lets bills show their place (the app setting). */
    public int getShowAddress() {
        return new PreferenceHelper(MyApplication.getAppContext()).get("set_key_show_address", 1);
    }

    /** 1 when the bill is to be reimbursed. */
    public int getBaoxiaoType() {
        return baoxiao_allow.get();
    }

    public int getHomeShow() {
        return PresenterController.getInstance().getHomeShow();
    }

    public long getBillId() {
        return id.get();
    }

    /** Sets the day (its midnight) and keeps the time of day. */
    public void setDayTimestamp(long dayStart) {
        day_time.set(dayStart);
        cash_timestamp.set(dayStart + detail_time.get());
    }

    /** Sets the time of day (milliseconds after midnight) and keeps the day. */
    public void setDetailTimestamp(long detail) {
        detail_time.set(detail);
        cash_timestamp.set(day_time.get() + detail);
    }

    /** New rate from the bill's currency to the sheet's, and the bill's currency. */
    public void updateExchange(double rate, String currency) {
        exchange.set(rate);
        setCurrency(currency);
        if (!isSheetCurrency(PresenterController.getInstance().getCurrency()) && ammount.get() != null) {
            setCash(ammount.get());
        }
    }

    public MemberViewModel getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(MemberViewModel member) {
        this.payChannel = member;
    }

    public PayChannelViewModel getLinkedSheet() {
        return linkedSheet;
    }

    public void setLinkedSheet(PayChannelViewModel channel) {
        this.linkedSheet = channel;
    }

    public MPoiInfo getSelectedPoi() {
        return selectedPoi;
    }

    /** Takes the place's name, address and position into the bill; null clears them. */
    public void setSelectedPoi(MPoiInfo info) {
        this.selectedPoi = info;
        PoiInfo poiInfo = info == null ? null : info.getPoiInfo();
        if (poiInfo == null) {
            poi.set(null);
            address.set(null);
            lat.set(0d);
            lng.set(0d);
            return;
        }
        poi.set(poiInfo.name);
        address.set(poiInfo.address);
        if (poiInfo.location != null) {
            lat.set(poiInfo.location.latitude);
            lng.set(poiInfo.location.longitude);
        }
        if (!TextUtils.isEmpty(poiInfo.city)) {
            city.set(poiInfo.city);
        }
    }

    /** The places the server offered near the bill; null until it answered. */
    public List<HpPoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<HpPoi> pois) {
        this.poiList = pois;
    }

    /** Keeps the picture paths, comma separated; null or empty clears them. */
    public void setPicFiles(List<String> paths) {
        picfile.set(paths == null || paths.isEmpty() ? null : TextUtils.join(",", paths));
    }

    public void removePicture(int position) {
        List<String> paths = getFilePathList();
        if (paths == null || position < 0 || position >= paths.size()) {
            return;
        }
        List<String> left = new ArrayList<>(paths);
        left.remove(position);
        setPicFiles(left);
    }

    /** The bill as a database row; a new bill gets its id here. */
    public UserBillDb toUserBillDb() {
        if (id.get() == 0) {
            id.set(AppUtils.generateSeed());
        }
        long now = DateHelper.getNowMillis(true);
        UserBillDb db = new UserBillDb();
        db.setId(id.get());
        db.setUid(uid.get());
        db.setCreated(created.get() == 0 ? now : created.get());
        db.setUpdated(updated.get() == 0 ? now : updated.get());
        db.setCash(cash);
        db.setCash_time(cash_timestamp.get());
        db.setBaoxiao_allow(baoxiao_allow.get());
        db.setBaoxiao_had(baoxiao_had.get());
        db.setPic(picfile.get());
        db.setDirection(direction.get());
        db.setContent(content.get());
        db.setCatelog1(catelog1.get());
        db.setWay(way.get());
        db.setLat(lat.get());
        db.setLng(lng.get());
        db.setKeywords(keywords.get());
        db.setRemark(remark.get());
        db.setSound(soundPath.get());
        db.setPoi(poi.get());
        db.setKeywords_label(keywords_label.get());
        db.setAddress(address.get());
        db.setMulti_id(multi_id.get());
        db.setCurrency(currency);
        db.setExchange(exchange.get());
        db.setAmmount(ammount.get());
        db.setUser_sheet_id(user_sheet_id.get());
        db.setUser_sheet_child_id(user_sheet_child_id.get());
        db.setCid(cid.get());
        db.setStatus(status.get());
        db.setCity(city.get());
        db.setUser_member_id(user_member_id.get());
        db.setUser_pay_channel_id(user_pay_channel_id.get());
        db.setUser_pay_channel_name(user_pay_channel_name.get());
        db.setSyncstatus(syncstatus.get());
        return db;
    }
}
