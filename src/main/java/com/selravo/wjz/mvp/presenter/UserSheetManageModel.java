/*
 * Keeps the user's sheet list for the manage screen, capped at 15 rows, with a trailing add entry
 * of type 1 while there is room. initDataFinish loads sheets on a background thread with a
 * pending-share count for each, then adds the add entry, selects the current sheet and calls back.
 * The other methods insert, update, remove or recount rows in place and return an index or an
 * insert strategy.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 账本管理数据层
 */

public class UserSheetManageModel extends BaseModel2 {

    //总最大账本数量
    private static final int TOTAL_SHEET_MAX_COUNT = 15;

    // insertSheet策略：替换添加，添加按钮被替换后到最后一个位置
    public static final int INSERT_ITEM_BY_REPLACE_ADD = 0;

    //insertSheet策略：常规添加，添加按钮到最后一个位置
    public static final int INSERT_ITEM_NORMAL = 1;

    //insertSheet策略：已达上限且没有添加按钮，添加到最后一个位置
    public static final int INSERT_ITEM_AT_LAST_POSITION = 2;

    private final String logTag = "UserSheetManageModel";

    //账本列表数据集合
    private List<VUserSheet> sheets = new ArrayList<>();

    /**
     * True while the background load runs; loadFullSheets does nothing until it clears.
     */
    private boolean loading;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void initDataFinish(final TaskCallback callback, int nextTaskNum) {
        loading = true;
        new AsyncTask<Void, Void, List<VUserSheet>>() {
            @Override
            protected List<VUserSheet> doInBackground(Void... params) {
                List<VUserSheet> vUserSheetList = new ArrayList<>();

                // During a sheet switch nothing is read, so the list ends up holding only the add
                // entry.
                if (!PresenterController.getInstance().isSwitching()) {
                    UserSheetRepository userSheetRepository = UserSheetRepository.getInstance();
                    List<UserSheetDb> userSheetDbList = userSheetRepository.listSheetsForUser(UserSession.getInstance().getUid());

                    //将数据库对象转化为视图对象
                    for (UserSheetDb userSheetDb : userSheetDbList) {
                        VUserSheet vUserSheet = new VUserSheet().assignment(userSheetDb);
                        long pendingCount = UserSheetShareManager.getInstance().countPendingBySheetId(vUserSheet.getId());
                        vUserSheet.setCount(pendingCount);
                        vUserSheetList.add(vUserSheet);
                    }
                }

                return vUserSheetList;
            }

            @Override
            protected void onPostExecute(List<VUserSheet> vUserSheetList) {
                loading = false;
                sheets.clear();
                sheets.addAll(vUserSheetList);
                // Example: 15 loaded sheets get no add entry, while 14 get one at index 14.
                if (sheets.size() < TOTAL_SHEET_MAX_COUNT) {
                    //添加按钮
                    sheets.add(new VUserSheet(1));
                }

                selectCurrentSheet();
                callback.finish(sheets);
            }
        }.execute();
    }

    /**
     * 选中当前账本
     * @return 被选中账本的position
     */
    public int selectCurrentSheet() {
        // When the current id is 0, the first row is selected and announced as the current sheet,
        // but only if there is more than one row and that row's id is non-zero; 0 is returned
        // either way. Otherwise the first row with a matching id is selected, skipping rows with
        // id 0. Returns -1 when the list is empty or no row matches. Other rows' selection is left
        // as it is.
        int size = sheets.size();

        if (size > 0) {
            long currentSheetId = PresenterController.getInstance().getCurrentSheetId();

            //currentSheetId为0，选择第一个
            if (currentSheetId == 0) {
                if (sheets.size() > 1 && sheets.get(0).getId() != 0) {
                    sheets.get(0).isSelected.set(true);
                    PresenterController.getInstance().notifySheetChanged(new UserSheetDb().assignment(sheets.get(0)), 0);
                }
                return 0;
            } else {
                for (int i = 0; i < size; i++) {
                    VUserSheet item = sheets.get(i);
                    if (item.getId() == 0) {
                        continue;
                    }
                    if (item.getId() == PresenterController.getInstance().getCurrentSheetId()) {
                        item.isSelected.set(true);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Overwrites the first row with the same id in place and returns its index, or -1 if there is
     * no such row.
     */
    public int updateSheet(UserSheetDb newSheetModel) {
        int size = sheets.size();
        for (int i = 0; i < size; i++) {
            VUserSheet oldSheetModel = sheets.get(i);

            if (oldSheetModel.getId() == newSheetModel.getId()) {
                oldSheetModel.assignment(newSheetModel);
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps the record, sets its pending count and selects it if it is the current sheet. Below 15
     * rows it is inserted at size minus one, before the last row, so the list must not be empty.
     * At 15 or more rows it replaces a trailing add entry or is appended. Example: 14 sheets plus
     * the add entry make 15 rows, so the new sheet takes the add entry's place and 0 is returned.
     */
    public int insertSheet(UserSheetDb userSheet) {
        VUserSheet vSheet = new VUserSheet().assignment(userSheet);

        long count = UserSheetShareManager.getInstance().countPendingBySheetId(vSheet.getId());
        vSheet.setCount(count);

        if (vSheet.getId() == PresenterController.getInstance().getCurrentSheetId()) {
            vSheet.isSelected.set(true);
        }

        int opType = INSERT_ITEM_NORMAL;
        int size = sheets.size();
        if (size >= TOTAL_SHEET_MAX_COUNT) {
            if (sheets.get(size - 1).type.get() == 1) {
                sheets.set(size - 1, vSheet);
                opType = INSERT_ITEM_BY_REPLACE_ADD;
            } else {
                sheets.add(vSheet);
                opType = INSERT_ITEM_AT_LAST_POSITION;
            }
        } else {
            sheets.add(size - 1, vSheet);
        }
        return opType;
    }

    /**
     * Adds deltaCount to every row with this id. A row at 0 gets one extra first, and any total of
     * 1 or less is stored as 0. Example: a row at 0 with delta 1 becomes 0 + 2 = 2, while a row at
     * 3 with delta -2 becomes 1 and is stored as 0.
     */
    public void updateCount(long sheetId, long deltaCount) {
        for (VUserSheet sheet : sheets) {
            if (sheet.getId() == sheetId) {
                if (sheet.getCount() == 0) {//账本首次产生统计，这时候首次统计为0
                    deltaCount = deltaCount + 1;
                }

                long count = sheet.getCount() + deltaCount;

                if (count <= 1) {
                    count = 0;
                }
                sheet.setCount(count);
            }
        }
    }

    /**
     * Fetches this user's sheets whose ids are not already in the list, the add entry's id
     * included, and inserts each one through insertSheet. Returns how many were found, or 0 while
     * loading.
     */
    public int loadFullSheets() {
        int deltaCount = 0;
        if (!loading) {
            UserSheetRepository userSheetRepository = UserSheetRepository.getInstance();

            long uid = UserSession.getInstance().getUid();

            //添加已加载过的账本ID集合
            long[] excludeSheetIds = new long[sheets.size()];
            for (int i = 0; i < sheets.size(); i++) {
                excludeSheetIds[i] = sheets.get(i).getId();
            }

            List<UserSheetDb> userSheetDbList = userSheetRepository.listSheetsExcluding(uid, excludeSheetIds);

            AppLog.log(logTag, "addFullUserSheets 添加" + userSheetDbList.size() + "个账本");

            for (UserSheetDb sheetDb : userSheetDbList) {
                insertSheet(sheetDb);
            }
            deltaCount = userSheetDbList.size();
        }
        return deltaCount;
    }

    /**
     * Removes every row whose id matches any record. After each removal, stepping i and size back
     * keeps the loop from skipping the next row or reading past the end. Returns the total
     * removed.
     */
    public int removeSheets(List<UserSheetDb> userSheetDbList) {
        int delta = 0;
        for (UserSheetDb sheetDb : userSheetDbList) {
            int size = sheets.size();
            for (int i = 0; i < size; i++) {
                if (sheets.get(i).getId() == sheetDb.getId()) {
                    sheets.remove(i);
                    delta++;
                    i--;
                    size--;
                }
            }
        }
        return delta;
    }

    /**
     * Removes only the first match and returns its former index, or -1.
     */
    public int removeSheet(UserSheetDb sheet) {
        int size = sheets.size();
        for (int i = 0; i < size; i++) {
            if (sheets.get(i).getId() == sheet.getId()) {
                sheets.remove(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends an add entry only when there are fewer than 15 rows and the last row is not already
     * one. Returns its index, or -1. The list must not be empty, since its last row is read.
     */
    public int addAddButton() {
        int newPosition = -1;
        if (sheets.size() < TOTAL_SHEET_MAX_COUNT && sheets.get(sheets.size() - 1).type.get() != 1) {
            VUserSheet addButton = new VUserSheet();
            addButton.type.set(1);
            sheets.add(addButton);
            newPosition = sheets.size() - 1;
        }
        return newPosition;
    }

    /**
     * 取消其它被选中的账本
     * @return 被取消选中的账本的position
     */
    public int deselectOthers() {
        // Clears the first selected row whose id differs from the current sheet and returns its
        // index. At most one row is cleared per call; returns -1 if none is.
        int size = sheets.size();
        long currentSheetId = PresenterController.getInstance().getCurrentSheetId();
        for (int i = 0; i < size; i++) {
            VUserSheet item = sheets.get(i);
            if (item.getId() == currentSheetId) {
                continue;
            }

            if (item.isSelected.get()) {
                item.isSelected.set(false);
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取账本列表
     */
    public List<VUserSheet> getSheets() {
        return sheets;
    }
}
