/*
 * Builds one sheet's daily expense or income trend for a month in the background and passes it to
 * the callback on the main thread. The month is given as a yyyyMM string. The task sums the whole
 * month once to decide the empty flag, then sums each calendar day separately. It produces one
 * item per day, dated yyyyMMdd, and days with no bills still get an item with their zero amount.
 */
package com.selravo.wjz.home.presenter;

import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.home.contract.card.ConsumeTrendContract;
import com.selravo.wjz.home.entity.ConsumeTredItemEntity;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConsumeTrendSource implements ConsumeTrendContract.ConsumeTrendModel {
    @Override
    public void run() {

    }

    @Override
    public void queryTrend(final long userSheetId, final String time, final boolean isExpense, final ConsumeTrendContract.ConsumeTrendCallback
            callback) {
        new AsyncTask<Void, Void, ConsumeTredDATA>() {
            @Override
            protected ConsumeTredDATA doInBackground(Void... params) {
                ConsumeTredDATA data = new ConsumeTredDATA();
                // Sets the loop count, so a 30-day month gives exactly 30 items.
                int totalDays = DateHelper.getDaysInMonth(time, "yyyyMM");
                long startTime = DateHelper.getCurrentMonthStartMillis(time, "yyyyMM");
                long endTime = DateHelper.getCurrentMonthEndMillis(time, "yyyyMM");
                // Used only for the empty flag. The chart points come from the per-day sums below,
                // which use a different DAO method.
                double totalAmount = BillDao.getInstance().countBillsInRange(startTime, endTime, userSheetId,
                        0L, isExpense);

                List<ConsumeTredItemEntity> consumeArray = new ArrayList<>();
                for (int i = 0; i < totalDays; i++) {
                    // Days are calendar days in the device time zone, counted from the month start.
                    // Each day spans its midnight to one millisecond before the next, both ends inclusive.
                    Calendar dayCal = Calendar.getInstance();
                    // A fresh Calendar is reset to the month start and moved by i days, so each
                    // day's bounds depend only on i and not on earlier iterations.
                    dayCal.setTimeInMillis(startTime);
                    dayCal.add(Calendar.DAY_OF_MONTH, i);
                    long start = dayCal.getTimeInMillis();
                    dayCal.add(Calendar.DAY_OF_MONTH, 1);
                    long end = dayCal.getTimeInMillis() - 1;
                    // This is one DAO query per day, so a 31-day month runs 31 day queries plus
                    // the month query.
                    double dayCash = BillDao.getInstance().sumCashInRange(start, end, userSheetId, 0L, isExpense);
                    ConsumeTredItemEntity dayItem = new ConsumeTredItemEntity();
                    dayItem.setDate_cash(dayCash);
                    String dayStr = DateHelper.formatTime(start, "yyyyMMdd");
                    dayItem.setDate(dayStr);
                    consumeArray.add(dayItem);
                }
                data.setIs_expense(isExpense);
                data.setMonth(time);
                data.setConsume_record_list(consumeArray);
                // The month counts as empty only when the month total is exactly zero.
                data.setIs_empty(totalAmount == 0);
                return data;
            }

            @Override
            protected void onPostExecute(ConsumeTredDATA consumeTredDATA) {
                deliverResult(consumeTredDATA);

            }

            protected void deliverResult(ConsumeTredDATA data) {
                if (callback != null) {
                    callback.onTrendLoaded(data);
                }
            }
        }.execute();
    }
}
