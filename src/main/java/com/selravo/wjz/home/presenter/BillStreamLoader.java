/*
 * Loads bill data for the home bill stream off the main thread with AsyncTask. A page load fetches
 * a sheet's latest bills and groups them into day sections kept in first-seen order. It attaches
 * each day's total income and expense, then passes the result to the callback on the main thread.
 * The two single-bill loads read one bill by id and report it to the BillUpdateListener from the
 * background thread; one of them first sets the bill's baoxiao_had field. setListener must be
 * called before those loads, or they report nothing.
 */
package com.selravo.wjz.home.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.home.contract.card.BillStreamContract;
import com.selravo.wjz.home.entity.data.BillStreamDATA;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillStreamLoader implements BillStreamContract.BillStreamModel {
    @Override
    public void run() {

    }

    private Context context;

    public BillStreamLoader(Context context) {
        this.context = context;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void loadStreamPageWithCallback(final long sheetId, final int page, final BillStreamContract.BillStreamCallback callback) {
        new AsyncTask<Void, Void, BillStreamDATA>() {
            @Override
            protected BillStreamDATA doInBackground(Void... params) {


                // The page number goes straight to the DAO, which decides how many bills a page
                // holds.
                List<UserBillEntity> bills = BillDao.getInstance().getLatestBillEntities(sheetId, page);
                // A LinkedHashMap keeps sections in the order their first bill arrives, so
                // sections follow the DAO's bill order.
                LinkedHashMap<SectionEntity, List<UserBillEntity>> map = new LinkedHashMap<>();
                // A null or empty bill list still yields a data object, with an empty section map.
                if (bills != null && bills.size() > 0) {
                    for (UserBillEntity entity : bills) {
                        groupIntoSection(sheetId, entity, map);

                    }
                }
                BillStreamDATA data = new BillStreamDATA();
                data.setSectionMap(map);
                data.setUser_sheet_id(sheetId);
                return data;
            }


            @Override
            protected void onPostExecute(BillStreamDATA billStreamDATA) {
                // Runs on the main thread. A null callback silently drops the result.
                deliverResult(billStreamDATA);
            }

            protected void deliverResult(BillStreamDATA data) {
                if (callback != null) {
                    callback.onStreamLoaded(data);
                }
            }

        }.execute();
    }

    @Override
    public void loadStreams(final long billId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                UserBillDb db = BillDao.getInstance().getBillById(billId);
                // The listener runs on the background thread, not the main thread. Status -2 means
                // the bill was only read again.
                if (db != null && listener != null) {
                    listener.onBillUpdated(db, -2);

                }
                return null;
            }
        }.execute();

    }


    @Override
    public void loadStreamPage(final long billId, final int baoxiao) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                UserBillDb db = BillDao.getInstance().getBillById(billId);
                if (db != null) {
                    // Sync status 9 is moved back to 1 before the baoxiao value is set. Any other
                    // status is left unchanged.
                    if (db.getSyncstatus() == 9) {
                        db.setSyncstatus(1);

                    }
                    // The int is narrowed to short, so values outside the short range wrap around.
                    db.setBaoxiao_had((short) baoxiao);
                    if (listener != null) {
                        listener.onBillUpdated(db, -1);
                    }
                }
                return null;
            }
        }.execute();
    }


    /**
     * Adds the bill to the first section whose time range holds its cash time. If no section does,
     * it opens a new section for that time. A new section's totals come from the DAO for that
     * bill's whole calendar day in the sheet, not only from the bills on this page. Each new
     * section therefore costs two sum queries, and every bill scans the sections found so far.
     */
    private void groupIntoSection(long sheetId, UserBillEntity entity, LinkedHashMap<SectionEntity, List<UserBillEntity>> stringListLinkedHashMap) {
        try {
            List<UserBillEntity> billEntities = null;
            boolean isExist = false;
            for (Map.Entry<SectionEntity, List<UserBillEntity>> map : stringListLinkedHashMap.entrySet()) {
                SectionEntity key = map.getKey();
                if (key.isTimeInCurrentSection(entity.getCash_time())) {
                    isExist = true;
                    billEntities = map.getValue();
                    break;
                }
            }
            if (isExist) {
                billEntities.add(entity);
            } else {
                List<UserBillEntity> list = new ArrayList<>();
                list.add(entity);
                SectionEntity newSection = SectionEntity.createByTime(entity.getCash_time());
                // The bill time is formatted as yyyyMMdd and turned back into day bounds. For
                // example, a bill at 14:30 uses its day's range from start-of-day millis to
                // end-of-day millis.
                String time = DateHelper.formatTime(entity.getCash_time(), "yyyyMMdd");
                long min = DateHelper.getDayStartMillisOf(time);
                long max = DateHelper.getDayEndMillis(time);
                // Going by the variable names, the final flag picks income when false and expense
                // when true.
                double day_income = BillDao.getInstance().sumCashInRange(min, max, sheetId, 0, false);
                double day_expense = BillDao.getInstance().sumCashInRange(min, max, sheetId, 0, true);
                newSection.setTotal_day_income(day_income);
                newSection.setTotal_day_expense(day_expense);
                stringListLinkedHashMap.put(newSection, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private BillUpdateListener listener;


    public void setListener(BillUpdateListener listener) {
        this.listener = listener;
    }





    public interface BillUpdateListener {
        /***
         *
         * @param db 对应的userbillDB
         * @param status -1 表示报销状态已修改, -2 表示仅重新读取
         */
        void onBillUpdated(UserBillDb db, int status);
    }

}
