/*
 * Prepares data for the sheet-merge screen by loading summaries of local data (owner uid 0) and of
 * the logged-in user's data on a background thread, then formatting each into bindable strings.
 * The constructor starts this load at once, so both summaries stay empty until the query returns.
 * deleteAllUserSheets deletes every local sheet in the background and reports how many were
 * removed. The inner summary class reads string resources through the outer context, so it can
 * only be created from a view model instance.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.AsyncTask;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.database.MergeSheetInfo;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MergeSheetViewModel extends BaseModel2 {

    /**
     * Summary for local data, bound from the first query result.
     */
    public MergeSheetSummary locationInfo = new MergeSheetSummary();

    /**
     * Summary for the logged-in user's data, bound from the second query result.
     */
    public MergeSheetSummary cloudInfo = new MergeSheetSummary();

    private Context context;

    public MergeSheetViewModel(Context context) {
        this.context = context;
        loadMergeSheets();
    }

    public void loadMergeSheets() {
        new AsyncTask<Void, Void, List<MergeSheetInfo>>() {
            @Override
            protected List<MergeSheetInfo> doInBackground(Void... params) {
                // The ids go in as local first, then the current user, and onPostExecute reads
                // results 0 and 1 as local and cloud. The two summaries are right only if the DAO
                // returns rows in that same order.
                List<Long> userIds = new ArrayList<Long>();
                //本地数据
                userIds.add(0L);
                //当前登陆用户添加
                userIds.add(UserSession.getInstance().getUid());
                return BillDao.getInstance().getMergeSheetInfos(userIds);
            }

            @Override
            protected void onPostExecute(List<MergeSheetInfo> mergeSheetInfoList) {
                // Binds only when at least two results come back; a null, empty or one-item list
                // leaves both summaries as they were.
                if (mergeSheetInfoList != null && mergeSheetInfoList.size() > 1) {
                    locationInfo.bind(mergeSheetInfoList.get(0));
                    cloudInfo.bind(mergeSheetInfoList.get(1));
                }
            }
        }.execute();
    }

    /**
     * Counts each sheet as it deletes it, so the number passed to callback equals the rows listed
     * for uid 0. The callback runs on the main thread.
     */
    public void deleteAllUserSheets(final TaskCallback<Integer> callback) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int deleteNum = 0;
                for (UserSheetDb db : UserSheetRepository.getInstance().listSheetsForUser(0L)) {
                    deleteNum++;
                    UserSheetRepository.getInstance().deleteSheet(db.getId());
                }
                return deleteNum;
            }

            @Override
            protected void onPostExecute(Integer deleteNum) {
                callback.finish(deleteNum);
            }
        }.execute();
    }

    public class MergeSheetSummary extends BaseObservable implements Serializable {
        public ObservableField<String> title;
        public ObservableField<String> sheetCount;
        public ObservableField<String> billCount;
        public ObservableField<String> timeRange;
        public ObservableBoolean isTimeRangeShow;

        public MergeSheetSummary() {
            title = new ObservableField<>();
            sheetCount = new ObservableField<>();
            billCount = new ObservableField<>();
            timeRange = new ObservableField<>();
            isTimeRangeShow = new ObservableBoolean();
            isTimeRangeShow.set(false);
        }

        /**
         * Fills the observable strings from one merge record and returns this. Example: a record
         * with 0 bills hides the time range, while a record with bills shows its start and end
         * dates as yyyy-MM-dd. Uid 0 gets the local-data title; any other uid gets the cloud title
         * with the nickname of the session user, not of the record.
         */
        public MergeSheetSummary bind(MergeSheetInfo mergeSheetInfo) {
            String locStartTime = DateHelper.formatTime(mergeSheetInfo.getStartTime(), "yyyy-MM-dd");
            String locEndTime = DateHelper.formatTime(mergeSheetInfo.getEndTime(), "yyyy-MM-dd");

            sheetCount.set(String.format(context.getString(R.string.format_sheet_count), "" + mergeSheetInfo.getSheetCount()));
            billCount.set(String.format(context.getString(R.string.format_bill_count), "" + mergeSheetInfo.getBillCount()));

            if (mergeSheetInfo.getBillCount() == 0) {
                isTimeRangeShow.set(false);
            } else {
                isTimeRangeShow.set(true);
                timeRange.set(String.format(context.getString(R.string.format_bill_time_range), locStartTime, locEndTime));
            }

            if (mergeSheetInfo.getUid() == 0L) {
                title.set(context.getString(R.string.loc_data));
            } else {
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                title.set(String.format(context.getString(R.string.cloud_data), userInfo.getNick()));
            }
            return this;
        }
    }
}
