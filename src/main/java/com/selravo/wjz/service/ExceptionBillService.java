/*
 * Runs the exception bill check at most once per 24 hours. Each intent reads the time of the last
 * check from preferences. If none is stored or at least a day has passed, it syncs bill ids,
 * starts a sync task for a logged-in user and stores the new time.
 */
package com.selravo.wjz.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.PreferenceHelper;

public class ExceptionBillService extends IntentService {
    private PreferenceHelper prefs;

    public ExceptionBillService() {
        super("ExceptionBillService");
        prefs = new PreferenceHelper(MyApplication.getAppContext());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // A stored value that is not a number makes Long.valueOf throw, and the catch then
            // ends the call with no check.
            String end_time = prefs.get("last_check_exception_bill_time", "");

            if (TextUtils.isEmpty(end_time)) {
                runBillCheck();
            } else {
                Long queryEndTime = Long.valueOf(end_time);
                long nowmillis = DateHelper.getNowMillis(true);
                // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. With a stored 1,000 and
                // now 86,401,000 the difference equals it, so the check runs.
                if ((nowmillis - queryEndTime) >= 24 * 3600 * 1000) {
                    runBillCheck();
                }
            }
        } catch (Exception e) {

        }
    }

    private void runBillCheck() {
        BillDao.getInstance().syncBillsCid();
        ActivityNavigator.startTaskIfLoggedIn(MyApplication.getAppContext(), new SyncTask(1));
        long nowmillis = DateHelper.getNowMillis(true);
        // The time is saved only after both steps have been started, so a throw before this line
        // leaves the old time and the next intent tries again.
        prefs.put("last_check_exception_bill_time", String.valueOf(nowmillis));
    }

}
