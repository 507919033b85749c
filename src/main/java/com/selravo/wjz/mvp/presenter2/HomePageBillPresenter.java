/*
 * Sends cancel and confirm signals to a ConfirmActionView in response to sheet and sync
 * notifications. A type-5 change to the current sheet triggers onCancel when its currency or its
 * month start day differs from the stored current sheet. A sync result with status "0000" and a
 * non-empty share list triggers onConfirm. List-change notifications are ignored.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.view.ConfirmActionView;

import java.util.List;

public class HomePageBillPresenter extends ActivityHostPresenter<ConfirmActionView, BaseModel2>
        implements PresenterController.SheetListener, PresenterController.SyncListener {

    @Override
    public void onSheetChanged(UserSheetDb sheet, int sheetChangeType) {
        switch (sheetChangeType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 5:
                // Only change type 5 is handled, and only for the sheet whose id equals
                // getCurrentSheetId(). All other types are ignored.
                if (sheet.getId() == getCurrentSheetId()) {
                    // With no current sheet there is nothing to compare against, so the change is
                    // dropped silently.
                    if (getCurrentSheet() != null) {
                        if (!sheet.getCurrency().equals(getCurrentSheet().getCurrency())) {
                            //本位币变了
                            AppLog.info("userSheetsChange", "homepagebillpresenter 本币变化了");
                            getView().onCancel();
                        }
                        // This check is independent of the currency check, so a change to both
                        // values calls onCancel twice.
                        if (sheet.getBegin_of_month() != getCurrentSheet().getBegin_of_month()) {
                            AppLog.info("userSheetsChange", "homepagebillpresenter 月起始日变化了");
                            getView().onCancel();
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSheetListChanged(List<UserSheetDb> list, int i) {

    }

    public HomePageBillPresenter(ConfirmActionView confirmActionView) {
        super(confirmActionView);
    }

    @Override
    public void onSyncResult(RespTBase<RespSyncData> dataRespTBase, int finishType, int finishStep) {
        // Putting the literal first makes a null status simply fail the test. A missing data
        // object or a null or empty share list also leads to no call.
        if ("0000".equals(dataRespTBase.getStatus())) {
            RespSyncData data = dataRespTBase.getData();
            if (data != null && data.getUser_sheet_share_list() != null
                    && data.getUser_sheet_share_list().size() > 0) {
                getView().onConfirm();
            }
        }
    }


}
