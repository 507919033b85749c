/*
 * Turns a text-to-bill response into a list of bills, sorts them newest first, and inserts a
 * subtotal row ahead of each day's run of bills. The constructor builds the bills from the saved
 * state, stamping each with the sheet child id and current user and normalizing its currency, then
 * starts the sort on a separate thread. That thread posts EventMessage 64 on the default EventBus
 * when it finishes. A non-empty nearly-used POI list replaces the held POIs, a located POI is
 * added only when none are held, and applyPoiToBills copies the first POI onto every bill.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.api.HpPoi;
import com.selravo.wjz.model.api.HpText2BillData;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Text2BillPresenter extends BaseModel2 {

    private List<VUserBill> bills = new ArrayList<>();
    private int stateFlags;
    /**
     * Bit flags OR-ed into stateFlags; when both sources have reported, the value is 3.
     */
    public final int STATE_LOCATION_POI = 1;
    public final int STATE_NEARLY_USED_POI = 2;
    private List<HpPoi> pois = new ArrayList<>();

    public Text2BillPresenter(Bundle savedInstanceState) {
        RespText2Bill respBill = null;
        VUserBill vUserBill;
        if (savedInstanceState != null) {
            // Without saved state, or without a response in it, no bills are built and no sort
            // starts.
            respBill = (RespText2Bill) savedInstanceState.get("RespText2Bill");
            long userSheetChildId = savedInstanceState.getLong("User_sheet_child_id");

            if (respBill != null) {
                for (HpText2BillData billData : respBill.getDatas()) {
                    vUserBill = new VUserBill().assignment(billData);
                    vUserBill.user_sheet_child_id.set(userSheetChildId);
                    vUserBill.uid.set(UserSession.getInstance().getUid());
                    BillCatalogHelper.normalizeBillCurrency(vUserBill);
                    bills.add(vUserBill);
                }
            }
        }

        if (respBill != null) {
            sortAndTotalBills(true, respBill.getMulti_id());
        }
    }

    /**
     * 对账单进行排序以及统计
     */
    public void sortAndTotalBills(final boolean isHasTotal, final String multiId) {
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                BillTimeComparator c = new BillTimeComparator();
                Collections.sort(bills, c);
                if (isHasTotal) {
                    VUserBill subtotalBill = null;
                    long preTimestamp = 0L;
                    long currentTimestamp;
                    VUserBill vUserBill;
                    double sumOfPayout = 0d;
                    double sumOfIncome = 0d;
                    int subtotalBillPosition = 0;

                    // 从负的当前时间戳开始累加, 为每条流水生成临时id
                    long baseId = -System.currentTimeMillis();
                    // Example: bills on days A, A, B become subA, A1, A2, subB, B1. subA gets the
                    // sums of A1 and A2 when B1 is reached, and subB gets B1's sums at the end of
                    // the list.
                    for (int i = 0; i < bills.size(); i++) {
                        vUserBill = bills.get(i);
                        // Temporary ids are baseId plus the current index, which already counts
                        // inserted subtotal rows, so the ids stay distinct and negative; subtotal
                        // rows are not given one here.
                        vUserBill.id.set(baseId + i);
                        vUserBill.multi_id.set(multiId);
                        vUserBill.isIncome.set(BillCatalogHelper.isCatalogIncome(getSheetId(), vUserBill.catelog1.get()));

                        currentTimestamp = vUserBill.day_time.get();
                        // A new day_time starts a group: the previous group's sums go onto its
                        // subtotal row, and a new subtotal row is inserted at i. That pushes the
                        // current bill to i + 1, which ++i steps onto.
                        if (preTimestamp != currentTimestamp) {
                            if (i != 0) {
                                subtotalBill = bills.get(subtotalBillPosition);
                                // A subtotal row keeps the payout sum in cash and the income sum
                                // in ammount.
                                subtotalBill.setCash(sumOfPayout);
                                subtotalBill.ammount.set(sumOfIncome);
                                sumOfIncome = 0d;
                                sumOfPayout = 0d;
                            }

                            if (preTimestamp != currentTimestamp) {
                                subtotalBill = new VUserBill();
                                subtotalBill.cash_timestamp.set(currentTimestamp);
                                subtotalBill.day_time.set(currentTimestamp);
                                subtotalBill.setSubtotal(true);

                                subtotalBillPosition = i;
                                bills.add(subtotalBillPosition, subtotalBill);
                                ++i;
                            }

                            preTimestamp = currentTimestamp;
                        }

                        if (vUserBill.isIncome.get()) {
                            sumOfIncome += vUserBill.getCash();
                        } else
                            sumOfPayout += vUserBill.getCash();

                        // 到达列表末尾时写入最后一组的小计
                        if (i == bills.size() - 1 && i != 0) {
                            subtotalBill = bills.get(subtotalBillPosition);
                            subtotalBill.setCash(sumOfPayout);
                            subtotalBill.ammount.set(sumOfIncome);
                        }
                    }
                }

                // Posted whether or not subtotals were built.
                EventBus.getDefault().post(new EventMessage(64));
            }
        });

        task.start();
    }

    public List<VUserBill> getBills() {
        return bills;
    }

    public VUserBill getBill(int position) {
        return bills.get(position);
    }

    /**
     * 设置附近使用POI
     */
    public void setNearlyUsedPois(List<HpPoi> resPois) {
        stateFlags |= STATE_NEARLY_USED_POI;
        // An empty list still sets the flag but keeps the current POIs.
        if(resPois.size() > 0) {
            pois.clear();
            pois.addAll(resPois);
        }
    }

    /**
     * 添加定位POI
     */
    public void addLocationPoi(MPoiInfo info) {
        PoiInfo poiInfo = info.getPoiInfo();
        LatLng location = poiInfo.location;
        stateFlags |= STATE_LOCATION_POI;
        
        // A located POI only fills an empty list, so it never displaces nearly-used POIs; if it
        // arrives first, a later non-empty nearly-used list replaces it.
        if(pois.size() == 0) {

            HpPoi poi = new HpPoi();
            poi.setPoi(poiInfo.name);
            poi.setAddress(poiInfo.address);
            poi.setLat(location.latitude);
            poi.setLng(location.longitude);

            pois.add(poi);
        }
    }

    public List<HpPoi> getPois() {
        return pois;
    }

    public void applyPoiToBills() {
        // With no POIs the bills are left unchanged.
        if(pois.size() > 0) {
            HpPoi poi = pois.get(0);
            for(VUserBill bill : bills) {
                bill.poi.set(poi.getPoi());
                bill.address.set(poi.getAddress());
                bill.lat.set(poi.getLat());
                bill.lng.set(poi.getLng());
            }
        }
    }

    public int getStateFlags() {
        return stateFlags;
    }

    /**
     * 按流水发生时间倒序比较
     */
    private class BillTimeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareCashTimestamp((VUserBill) lhs, (VUserBill) rhs);
        }

        public int compareCashTimestamp(VUserBill lhs,
                                        VUserBill rhs) {
            // Arguments are reversed so the larger cash_timestamp sorts first.
            return Long.compare(rhs.cash_timestamp.get(), lhs.cash_timestamp.get());
        }
    }
}
