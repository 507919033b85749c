/*
 * Prepares the data for merging one sheet with other sheets built from the same template. The
 * constructor wraps the given sheet with its pending share count and merge info and marks it
 * selected. initDataFinish loads the session user's fused-sheet candidates for that sheet id and
 * template in the background, attaches merge info to each one, and then, on the main thread,
 * refills fuseSheets and hands that list to the callback. A caller picks an entry with
 * setSelectedIndex. applySelectedMerge then reloads merge info for both the main sheet and that
 * entry, so it needs a loaded list and a valid index.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.database.FuseUserSheetInfo;
import com.selravo.wjz.model.database.MergeSheetInfo;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class SheetFusePresenter extends BaseModel2 {

    private List<FuseUserSheetInfo> fuseSheets = new ArrayList<>();

    private int selectedIndex = -1;

    private long templeteId;

    private FuseUserSheetInfo sheet;

    public SheetFusePresenter(UserSheetDb sheet) {

        templeteId = sheet.getSheet_templete_id();
        // The constructor reads the sheet immediately, so it needs a non-null sheet.
        long pendingShareCount = UserSheetShareManager.getInstance().countPendingBySheetId(sheet.getId());
        this.sheet = new FuseUserSheetInfo().assignment(sheet, pendingShareCount);
        this.sheet.assignment(BillDao.getInstance().getMergeSheetInfo(sheet.getUid(), sheet.getId()));
        this.sheet.setSelected(true);
    }

    @Override
    public void initDataFinish(final TaskCallback callback, final int tag) {
        AsyncTask<Void,Void,List<FuseUserSheetInfo>> task = new AsyncTask<Void,Void,List<FuseUserSheetInfo>>(){

            @Override
            protected List<FuseUserSheetInfo> doInBackground(Void... voids) {
                return loadFuseSheets(voids);
            }

            @Override
            protected void onPostExecute(List<FuseUserSheetInfo> fuseUserSheetInfos) {
                applyFuseSheets(fuseUserSheetInfos);
            }

            // Runs on the background thread through doInBackground, so the database reads stay off
            // the main thread.
            protected List<FuseUserSheetInfo> loadFuseSheets(Void... voids) {
                List<FuseUserSheetInfo> list = UserSheetRepository.getInstance().listFusedSheets(UserSession.getInstance().getUid(),
                        sheet.getSheetId(), templeteId);
                if (list != null) {
                    for (FuseUserSheetInfo ussi : list) {
                        ussi.assignment(BillDao.getInstance().getMergeSheetInfo(ussi.getUid(), ussi.getSheetId()));
                    }
                }

                return list;
            }

            // Runs on the main thread through onPostExecute, so fuseSheets is only changed there.
            protected void applyFuseSheets(List<FuseUserSheetInfo> fuseSheetInfos) {


                // Clearing first means a null or empty result leaves an empty list, and the
                // callback is still called with it.
                fuseSheets.clear();
                if (fuseSheetInfos != null && fuseSheetInfos.size() > 0) {

                    fuseSheets.addAll(fuseSheetInfos);
                }

                // The callback receives the presenter's own list, which later loads clear and
                // refill.
                callback.finish(fuseSheets);
            }
        };

        task.execute();
    }

    public void setSelectedIndex(int position) {

        this.selectedIndex = position;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<FuseUserSheetInfo> getFuseSheets() {
        return fuseSheets;
    }

    public FuseUserSheetInfo getSheet() {
        return sheet;
    }

    public void applySelectedMerge() {
        // Merge info here is looked up with the session user's id, while the constructor used the
        // sheet's own uid.
        MergeSheetInfo msi = BillDao.getInstance().getMergeSheetInfo(UserSession.getInstance().getUid(), sheet.getSheetId());
        sheet.assignment(msi);
        // The default selectedIndex of -1, or any index outside the list, makes get throw
        // IndexOutOfBoundsException.
        FuseUserSheetInfo fuseSheet = fuseSheets.get(selectedIndex);
        fuseSheet.assignment(BillDao.getInstance().getMergeSheetInfo(UserSession.getInstance().getUid(), fuseSheet.getSheetId()));
    }
}
