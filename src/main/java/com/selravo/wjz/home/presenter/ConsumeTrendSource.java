package com.selravo.wjz.home.presenter;

import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.home.contract.card.ConsumeTrendContract;
import com.selravo.wjz.home.entity.ConsumeTredItemEntity;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.utils.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one month of per-day totals for the trend chart, off the main thread.
 */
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
                // time is a month in yyyyMM form.
                int totalDays = DateHelper.getDaysInMonth(time, "yyyyMM");
                long startTime = DateHelper.getCurrentMonthStartMillis(time, "yyyyMM");
                long endTime = DateHelper.getCurrentMonthEndMillis(time, "yyyyMM");
                double totalAmount = BillDao.getInstance().countBillsInRange(startTime, endTime, userSheetId,
                        0L, isExpense);

                List<ConsumeTredItemEntity> consumeArray = new ArrayList<>();
                for (int i = 0; i < totalDays; i++) {
                    // Days are fixed slices of 86,400,000 ms from the month start. For example,
                    // i=1 spans start+86,400,000 to start+172,799,999, with both ends inclusive.
                    long start = startTime + 24 * 60 * 60 * 1000L * i;
                    long end = startTime + 24 * 60 * 60 * 1000L * (i + 1) - 1;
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
                // The month counts as empty only when the count is exactly 0. The per-day list is
                // filled either way, with one database sum per day.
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
