/*
 * Drives a bill-edit screen set up for creating a reminder, layering changes on the behaviour
 * inherited from UserAlertPresenter. loadViews shows the member hint and then applies the screen
 * styling, which resets the reimbursement state, focuses the cost input, hides the source row and
 * sets up the amount keyboard. When a type 54 event arrives, its UserAlertClass is stored in the
 * model and its begin time is shown.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

public class RemindSetPresenter extends UserAlertPresenter {

    public RemindSetPresenter(BillEditView billEditView) {
        super(billEditView);
    }

    @Override
    void loadViews() {
        showMemberHint();
        applyUniteStyle();
    }

    @Override
    public int getEntryType() {
        return 0;
    }

    @Override
    void applyUniteStyle() {
        // The superclass styling runs first, so the changes that follow override whatever it set.
        super.applyUniteStyle();
        applyReimburse(0, (short) 0);
        getView().costInputReuqestFource();//默认焦点
        checkCurrencyUnit();
        getView().setVisible(R.id.rl_source, View.GONE);

        initAmountKeyboard();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()){
            case 54://设置提醒完成事件
                UserAlertClass uac=((UserAlertClass)event.getData());
                getModel().setAlertClass(uac);
                // begin_time is in seconds; multiplying by the long 1000L avoids int overflow,
                // e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms, far above the int maximum.
                getView().setText(R.id.tv_set_remind, DateHelper.formatTime(uac.getBegin_time() * 1000L, "yyyy年M月d日 HH:mm"));
                break;
            default:
                super.onEventMainThread(event);
                break;
        }
    }

    @Override
    protected List<UserMemberDb> showRemarkAndPhotos() {
        // Sheet type 2 returns the current sheet's active members from UserMemberStore; any other
        // type keeps the superclass result.
        if (getSheetType() == 2) {
            return UserMemberStore.getInstance().listActiveMembers(getCurrentSheetId());
        } else
            return super.showRemarkAndPhotos();
    }

    @Override
    public void onKeyboardShown() {
        showAmountKeyboard();
    }

    @Override
    public void addTitleView(ToolbarController toolbarController, int status) {
        super.addTitleView(toolbarController, status);
        toolbarController.setNavigationIcon(R.drawable.ic_close_white);
    }
}
