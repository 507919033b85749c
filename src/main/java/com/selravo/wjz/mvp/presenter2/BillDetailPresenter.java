/*
 * Presents an existing bill on the details screen by extending the bill edit flow; outside edit
 * mode it adds the swipeable category grid, a delete menu item and guide tips. A sync result maps
 * the locally created bill to its server id and sets its sync status to 9, which onBeforeSave
 * turns back to 1 before a later save. Deleting removes any local sound file, runs the save task
 * with code -2, posts a delete event and closes the screen.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;
import com.selravo.wjz.mvp.presenter.CatalogGroupPresenter;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.StringUtil;

import java.util.List;

public class BillDetailPresenter extends BillEditPresenter implements PresenterController.SyncListener {


    public BillDetailPresenter(BillEditView view) {
        super(view);
    }

    @Override
    void applyUniteStyle() {
        super.applyUniteStyle();
        // The grid is built once and only outside edit mode; later calls reuse it, and in edit
        // mode catelogGrid stays null.
        if (!isEditMode() && catelogGrid == null) {
            catelogGrid = new BillCategoryPresenter(getView(), new CatalogGroupPresenter(), catelogAdapter, isIncome);
            catelogGrid.onStart();

        }
        refreshViews();

        // Shown only for a bill that is not income, with the reimbursing option visible, outside
        // edit mode; posted so the guide anchors to tv_reimbursing after layout.
        if(!isIncome && ((BillEditViewModel) getModel()).isBaoxiaoVisible.get() && !isEditMode()){
            getView().getView(R.id.tv_reimbursing).post(new Runnable() {
                @Override
                public void run() {
                    GuideTipsHelper.showSelectReimbursingGuide(getHostActivity(), getView().getView(R.id.tv_reimbursing));
                }
            });
        }

        // A home-show value of 2 turns on the reminder row and sets its hint.
        if (getModel().getHomeShow() == 2) {
            ((BillEditViewModel) getModel()).isRemindVisible.set(true);
            getView().setHint(R.id.tv_set_remind, getHostActivity().getString(R.string.see_reminding));
        }
    }

    @Override
    public void onEmptyData() {
        hideAmountKeyboard();
        // Expands by the grid's pager-plus-margin height once the keyboard is hidden.
        getView().expandAnimation(catelogGrid.getExpandViewHeight(), true);
    }

    @Override
    protected boolean isReadOnly() {
        return !isEditMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (catelogGrid != null) {
            catelogGrid.onDestroy();
        }
    }

    @Override
    public void onDialogButtonClick(int w, int oldw) {
        switch (w) {
            // Only -1 acts, running the delete sequence in openPhotoSelector; other button codes
            // are ignored.
            case -1:
                openPhotoSelector();
                break;
            default:
                break;
        }
    }

    @Override
    public int getEntryType() {
        return -1;
    }

    @Override
    public void addTitleView(ToolbarController controller, int resId) {
        super.addTitleView(controller, resId);
        controller.setNavigationIcon(R.drawable.ic_back_white);
        controller.addMenuItems(new int[]{R.menu.menu_delete});
    }

    @Override
    protected void onBeforeSave() {
        // Status 9 is what onSyncResult sets after the server assigns an id; saving again resets
        // it to 1.
        if (((BillEditViewModel) getModel()).syncstatus.get() == 9) {
            ((BillEditViewModel) getModel()).syncstatus.set(1);
        }
    }

    @Override
    public void onSyncResult(RespTBase<RespSyncData> respTBase, int requestCode, int resultCode) {
        if (respTBase == null) return;
        RespSyncData data = respTBase.getData();

        if (data == null) {
            return;
        }
        List<HpUserBill> user_bills = data.getUser_bill_list();
        if (user_bills == null) {
            return;
        }
        // Entries with cid 0 are skipped. The first entry whose cid equals the model's id replaces
        // that id with the server id and copies its status, and then the loop stops. For example,
        // model id 42 and an entry with cid 42 and id 9001 make the model id 9001.
        for (HpUserBill bill : user_bills) {
            if (bill.getCid() == 0) {
                continue;
            }
            if (bill.getCid() == ((BillEditViewModel) getModel()).id.get()) {
                ((BillEditViewModel) getModel()).id.set(bill.getId().longValue());
                ((BillEditViewModel) getModel()).syncstatus.set(9);
                ((BillEditViewModel) getModel()).status.set(bill.getStatus());
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        Intent intent = new Intent(getHostActivity(), CommonActivity.class);
        intent.putExtra("fragment_type", 2);
        getHostActivity().startActivity(intent);
    }

    @Override
    public Base.TransitionMode getTitleAlign() {
        return Base.TransitionMode.RIGHT;
    }

    private void openPhotoSelector() {

        // The locally stored sound file is deleted first so it is not left behind with the bill.
        if (StringUtil.isNotEmpty(((BillEditViewModel) getModel()).soundPath.get())) {
            String filePath = ImageUrlHelper.getInstance().getLocalPath(((BillEditViewModel) getModel()).soundPath.get());
            FileUtils.getInstance().deleteFile(filePath);
        }

        // The save task with code -2 runs before the event and the finish; the event is posted
        // only when the model is a VUserBill.
        startSaveTask(getModel().toUserBillDb(), -2);
        if (getModel() instanceof VUserBill) {
            VUserBill vUserBill = getModel();
            new BillDetailModifyEvent.Builder()
                    .setOperateType(BillDetailModifyEvent.OPERATE_TYPE_DELETE)
                    .setUserBill(vUserBill.convert2UserBillEntity())
                    .buildEvent()
                    .post();
        }

        getHostActivity().finish();
    }

    @Override
    public boolean shouldShowTip(int menuId) {
        boolean result;
        // In read-only mode, the delete menu item opens the confirmation dialog and reports the
        // tap as handled; every other case goes to the parent.
        if (menuId == R.id.action_delete && !isEditMode()) {
            getView().showDeleteDialog();
            result = true;
        } else {
            result = super.shouldShowTip(menuId);
        }
        return result;
    }

}
